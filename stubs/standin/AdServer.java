// Stand-in for the ad servers the code calls (opt.sdkconfig.example, opt.adserver.example, banner.example and the
// torroza mediation host): not the real services, but a small HTTP server on 127.0.0.1, reached through the hosts
// file stubs/hosts. Each part of the stand-in registers its paths with route(); one server answers them all.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class AdServer {
	private static HttpServer server;

	private AdServer() {
	}

	/** Starts the server on 127.0.0.1, port 80 unless the system property standin.port says otherwise. */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 80)), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return server;
	}

	/** Answers requests under path with handler, in place of any handler given before. */
	public static synchronized void route(String path, HttpHandler handler) throws IOException {
		HttpServer s = start();
		try {
			s.removeContext(path);
		} catch (IllegalArgumentException none) {
			// nothing was there yet
		}
		s.createContext(path, handler);
	}

	public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
