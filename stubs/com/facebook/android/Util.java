/*
 * Stand-in for the old Facebook Android SDK's Util: parses a graph answer, turning an error answer
 * into a FacebookError.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.getString("type") + ": " + error.getString("message"));
		}
		return json;
	}
}
