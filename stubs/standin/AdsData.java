// Stand-in for the ad servers' stores (part of the stand-in server, see AdServer): the data the config, house-ad
// and cross-promo stand-ins answer from, read from the JSON files beside this one (ads-*.json), with put() to
// store more entries, as an operator of the real service would.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AdsData {
	private AdsData() {
	}

	/** Reads stubs/standin/NAME (the server runs from the project directory). */
	static JSONObject load(String name) throws IOException {
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "standin", name)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad data file " + name, e);
		}
	}

	static Map<String, String> query(HttpExchange exchange) {
		return form(exchange.getRequestURI().getRawQuery());
	}

	/** The pairs of URL-encoded text (a query, or a form body); none for null. */
	static Map<String, String> form(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					params.put(key, URLDecoder.decode(value, "UTF-8"));
				} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
					params.put(key, value);
				}
			}
		}
		return params;
	}
}
