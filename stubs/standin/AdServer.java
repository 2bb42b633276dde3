// Stand-in for the servers the code calls (opt.sdkconfig.example, opt.adserver.example, banner.example, the
// torroza mediation host and api.twitter.com): not the real services, but a small HTTP server on 127.0.0.1 and its
// https twin on port 443 (with the key store the build makes with keytool, named by the system property
// standin.keystore), reached through the hosts file stubs/hosts. Each part of the stand-in registers its paths with
// route(); both servers answer them all.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
	/** The key store's password, as the pom makes it. */
	private static final char[] PASSWORD = "standin".toCharArray();
	private static HttpServer server;
	private static HttpsServer https;

	private AdServer() {
	}

	/** Starts the servers on 127.0.0.1, port 80 (unless the system property standin.port says otherwise) and 443. */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 80)), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			try {
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
					keys.load(in, PASSWORD);
				}
				KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				managers.init(keys, PASSWORD);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(managers.getKeyManagers(), null, null);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
		return server;
	}

	/** Answers requests under path with handler, in place of any handler given before. */
	public static synchronized void route(String path, HttpHandler handler) throws IOException {
		start();
		for (HttpServer s : new HttpServer[] { server, https }) {
			try {
				s.removeContext(path);
			} catch (IllegalArgumentException none) {
				// nothing was there yet
			}
			s.createContext(path, handler);
		}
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
