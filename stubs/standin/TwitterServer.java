// Stand-in for the Twitter API (api.twitter.com), a sign-in service: not the real service, but a small one on this
// machine, part of the shared AdServer and reached through stubs/hosts. Over https it hands out OAuth request
// tokens, shows a sign-in page whose form leads to the app's callback with a verifier, and swaps token and verifier
// for an access token. Over http it answers twitter4j's account/settings.json for a known access token and keeps
// each status posted to statuses/update.json. One account; nothing checks the signatures.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterServer {
	private static final String USER_ID = "1001";
	private static final String SCREEN_NAME = "player";
	private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private static final SecureRandom random = new SecureRandom();
	/** Request token: the app's callback and, once signed in, the verifier. */
	private static final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private static final Set<String> accessTokens = new HashSet<String>();
	private static final List<String> statuses = new ArrayList<String>();

	private TwitterServer() {
	}

	public static void install() throws Exception {
		AdServer.route("/oauth/request_token", TwitterServer::requestToken);
		AdServer.route("/oauth/authorize", TwitterServer::authorize);
		AdServer.route("/oauth/access_token", TwitterServer::accessToken);
		AdServer.route("/1/account/settings.json", TwitterServer::settings);
		AdServer.route("/1/statuses/update.json", TwitterServer::update);
	}

	/** Each status posted, oldest first. */
	public static List<String> statuses() {
		synchronized (statuses) {
			return new ArrayList<String>(statuses);
		}
	}

	private static String newToken() {
		return new BigInteger(80, random).toString(36);
	}

	/** The request's parameters: the query, a form body and the OAuth Authorization header. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = AdsData.query(exchange);
		params.putAll(AdsData.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = HEADER_PARAM.matcher(header == null ? "" : header);
		while (m.find()) {
			params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void requestToken(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String callback = params.get("oauth_callback");
		if (params.get("oauth_consumer_key") == null || callback == null) {
			AdServer.reply(exchange, 401, "text/plain", "consumer key and callback needed");
			return;
		}
		String token = newToken();
		synchronized (requestTokens) {
			requestTokens.put(token, new String[] { callback, null });
		}
		AdServer.reply(exchange, 200, "application/x-www-form-urlencoded",
				"oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true");
	}

	/** GET: the sign-in page; its form POSTed back: the redirect to the app's callback with a verifier. */
	private static void authorize(HttpExchange exchange) throws IOException {
		String token = params(exchange).get("oauth_token");
		String[] request;
		synchronized (requestTokens) {
			request = token == null ? null : requestTokens.get(token);
			if (request != null && "POST".equals(exchange.getRequestMethod())) {
				request[1] = newToken();
			}
		}
		if (request == null) {
			AdServer.reply(exchange, 403, "text/plain", "unknown request token");
		} else if (request[1] == null) {
			AdServer.reply(exchange, 200, "text/html", "<html><body><form method=\"post\" action=\"/oauth/authorize\">"
					+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"/>"
					+ "<input type=\"submit\" value=\"Sign in\"/></form></body></html>");
		} else {
			exchange.getResponseHeaders().set("Location", request[0] + "?oauth_token="
					+ URLEncoder.encode(token, StandardCharsets.UTF_8) + "&oauth_verifier=" + request[1]);
			AdServer.reply(exchange, 302, "text/plain", "");
		}
	}

	private static void accessToken(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		boolean signedIn;
		synchronized (requestTokens) {
			String[] request = requestTokens.get(params.get("oauth_token"));
			signedIn = request != null && request[1] != null && request[1].equals(params.get("oauth_verifier"));
			if (signedIn) {
				requestTokens.remove(params.get("oauth_token"));
			}
		}
		if (!signedIn) {
			AdServer.reply(exchange, 401, "text/plain", "wrong token or verifier");
			return;
		}
		String token = USER_ID + "-" + newToken();
		synchronized (accessTokens) {
			accessTokens.add(token);
		}
		AdServer.reply(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + token
				+ "&oauth_token_secret=" + newToken() + "&user_id=" + USER_ID + "&screen_name=" + SCREEN_NAME);
	}

	/** The parameters of a request signed with a known access token, or null after answering 401. */
	private static Map<String, String> signedIn(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		synchronized (accessTokens) {
			if (accessTokens.contains(params.get("oauth_token"))) {
				return params;
			}
		}
		AdServer.reply(exchange, 401, "application/json", "{\"error\":\"Could not authenticate you.\"}");
		return null;
	}

	private static void settings(HttpExchange exchange) throws IOException {
		if (signedIn(exchange) != null) {
			AdServer.reply(exchange, 200, "application/json", "{\"screen_name\":\"" + SCREEN_NAME + "\","
					+ "\"sleep_time\":{\"enabled\":false,\"start_time\":\"\",\"end_time\":\"\"},\"trend_location\":null,"
					+ "\"geo_enabled\":false,\"language\":\"en\",\"always_use_https\":false,\"discoverable_by_email\":false,"
					+ "\"time_zone\":{\"utc_offset\":0,\"name\":\"UTC\",\"tzinfo_name\":\"Etc/UTC\"}}");
		}
	}

	private static void update(HttpExchange exchange) throws IOException {
		Map<String, String> params = signedIn(exchange);
		if (params == null) {
			return;
		}
		String status = params.get("status");
		if (status == null) {
			AdServer.reply(exchange, 403, "application/json", "{\"error\":\"Missing status.\"}");
			return;
		}
		int id;
		synchronized (statuses) {
			statuses.add(status);
			id = statuses.size();
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH);
		date.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			AdServer.reply(exchange, 200, "application/json", new JSONObject().put("id", id).put("text", status)
					.put("created_at", date.format(new Date())).put("source", "web").put("truncated", false).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
