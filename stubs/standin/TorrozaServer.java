// Stand-in for the torroza mediation server (mediation.torroza.example), not the real service: on
// the shared AdServer it serves the mediation rules (POST /rules), the ads the rules' tags point
// at (/tags/<name>), both from the files in stubs/standin/torroza, and takes the event reports
// (POST /adEvents, form "dcn=..&data=<json>"), keeping each report's JSON for reports().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class TorrozaServer {
	/** The data the server holds: rules.json and tags/. */
	static final File DATA = new File("stubs/standin/torroza");

	private static final List<String> reports = new ArrayList<String>();

	private TorrozaServer() {
	}

	public static void install() throws IOException {
		AdServer.route("/rules", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				serve(exchange, new File(DATA, "rules.json"), "application/json");
			}
		});
		AdServer.route("/tags/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				String name = exchange.getRequestURI().getPath().substring("/tags/".length());
				serve(exchange, new File(new File(DATA, "tags"), name), contentType(name));
			}
		});
		AdServer.route("/adEvents", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				int data = body.indexOf("data=");
				if (!"POST".equals(exchange.getRequestMethod()) || data < 0) {
					AdServer.reply(exchange, 400, "text/plain", "no data");
					return;
				}
				synchronized (reports) {
					reports.add(body.substring(data + "data=".length()));
				}
				AdServer.reply(exchange, 200, "text/plain", "OK");
			}
		});
	}

	/** The JSON of each report received, oldest first. */
	public static List<String> reports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	private static void serve(HttpExchange exchange, File file, String contentType) throws IOException {
		if (file.getName().contains("..") || !file.isFile()) {
			AdServer.reply(exchange, 404, "text/plain", "");
			return;
		}
		AdServer.reply(exchange, 200, contentType, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json";
		}
		return name.endsWith(".xml") ? "text/xml" : "text/html";
	}
}
