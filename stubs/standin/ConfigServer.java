// Stand-in for the mediation config service at opt.sdkconfig.example (part of the stand-in server, see
// AdServer): GET /sdk/?app=NAME answers the app's config (refresh rate, test mode, rotation, the banner networks
// and the interstitial networks with their priorities) from ads-config.json. An app it does not know gets the
// defaults with no networks.
package standin;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigServer {
	private static final String NONE = "{\"extra\":{\"refresh_rate\":30,\"ads_free_rate\":0,\"test_mode\":false,"
			+ "\"rotation\":true,\"toaster\":0,\"optional\":\"\"},\"networks\":[],\"inetworks\":[]}";

	private static JSONObject configs;

	private ConfigServer() {
	}

	public static synchronized void install() throws IOException {
		if (configs == null) {
			configs = AdsData.load("ads-config.json");
		}
		AdServer.route("/sdk/", exchange -> {
			Map<String, String> query = AdsData.query(exchange);
			JSONObject config;
			synchronized (ConfigServer.class) {
				config = configs.optJSONObject(String.valueOf(query.get("app")));
			}
			AdServer.reply(exchange, 200, "application/json", config != null ? config.toString() : NONE);
		});
	}

	/** Stores the config of an app. */
	public static synchronized void put(String app, String config) throws JSONException {
		configs.put(app, new JSONObject(config));
	}
}
