// Stand-in for the house-ad service at opt.adserver.example (part of the stand-in server, see AdServer):
// GET /internal/?app=NAME&order=N answers the app's house ad (ads-house.json holds each app's ads; the order
// picks one, counting round), as an HTML link, or a page with no link when the app has no ads;
// GET /ad2/ad.php?appid=NAME answers the app's refresh rate as {"extra":{"refresh_rate":N}}.
package standin;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HouseAdServer {
	private static JSONObject apps;

	private HouseAdServer() {
	}

	public static synchronized void install() throws IOException {
		if (apps == null) {
			apps = AdsData.load("ads-house.json");
		}
		AdServer.route("/internal/", exchange -> {
			Map<String, String> query = AdsData.query(exchange);
			JSONArray ads = app(query.get("app")).optJSONArray("ads");
			String body = "<html><body></body></html>";
			if (ads != null && ads.length() > 0) {
				int order = 0;
				try {
					order = Integer.parseInt(query.get("order"));
				} catch (NumberFormatException e) {
					// first ad
				}
				JSONObject ad = ads.optJSONObject(Math.abs(order) % ads.length());
				body = "<html><body><a href=\"" + ad.optString("link") + "\">" + ad.optString("text") + "</a></body></html>";
			}
			AdServer.reply(exchange, 200, "text/html", body);
		});
		AdServer.route("/ad2/", exchange -> {
			int refresh = app(AdsData.query(exchange).get("appid")).optInt("refresh_rate", 30);
			AdServer.reply(exchange, 200, "application/json", "{\"extra\":{\"refresh_rate\":" + refresh + "}}");
		});
	}

	private static synchronized JSONObject app(String name) {
		JSONObject app = apps.optJSONObject(String.valueOf(name));
		return app != null ? app : new JSONObject();
	}
}
