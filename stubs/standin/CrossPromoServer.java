// Stand-in for the cross-promo service (part of the stand-in server, see AdServer):
// GET /ad3/api/application/options?appid=ID (opt.adserver.example) answers when the app shows the banner,
// {"period":N,"delay":N}, and GET /ad3/api/banner/get/html?appid=ID (banner.example) the banner page: the
// promoted game's link and a close link. Both come from ads-crosspromo.json; an unknown app gets 404.
package standin;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrossPromoServer {
	private static JSONObject apps;

	private CrossPromoServer() {
	}

	public static synchronized void install() throws IOException {
		if (apps == null) {
			apps = AdsData.load("ads-crosspromo.json");
		}
		AdServer.route("/ad3/api/application/options", exchange -> {
			JSONObject app = app(AdsData.query(exchange).get("appid"));
			if (app == null) {
				AdServer.reply(exchange, 404, "text/plain", "");
				return;
			}
			AdServer.reply(exchange, 200, "application/json",
					"{\"period\":" + app.optInt("period") + ",\"delay\":" + app.optInt("delay") + "}");
		});
		AdServer.route("/ad3/api/banner/get/html", exchange -> {
			JSONObject app = app(AdsData.query(exchange).get("appid"));
			if (app == null) {
				AdServer.reply(exchange, 404, "text/plain", "");
				return;
			}
			AdServer.reply(exchange, 200, "text/html", "<html><body><a href=\"" + app.optString("link") + "\">"
					+ app.optString("title") + "</a><br/><a href=\"closeBanner\">Close</a></body></html>");
		});
	}

	private static synchronized JSONObject app(String appid) {
		return apps.optJSONObject(String.valueOf(appid));
	}

	/** Stores an app's banner schedule and the game it promotes. */
	public static synchronized void put(String appid, int period, int delay, String title, String link) throws JSONException {
		apps.put(appid, new JSONObject().put("period", period).put("delay", delay).put("title", title).put("link", link));
	}
}
