/*
 * Fetches configuration with an HTTP GET and turns a JSON body into a ConfigParams holding a
 * period and a delay. fetchParams runs the request, convertStreamToString reads the whole body,
 * parseConfigurationString rejects null or empty text, and parseExtraJson reads the two integer
 * fields. Errors are logged rather than thrown, so callers get null or a partly filled object.
 */
package com.zaldaren.Zuminja.utils;

import android.util.Log;

import com.zaldaren.Zuminja.obj.ConfigParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamParser {

	private String paramsURL;
	private String userAgent;

	/**
	 * Create a new ParamParser with which to fetch configuration parameters
	 * 
	 * 
	 * @param paramsURL
	 *            URL to fetch the parameters from
	 */
	public ParamParser(String paramsURL) {
		this.paramsURL = paramsURL;
	}

	public ParamParser(String paramsURL, String userAgent) {
		this.paramsURL = paramsURL;
		// The User-Agent header is sent only when userAgent is non-null, and the one-argument
		// constructor leaves it null.
		this.userAgent = userAgent;
	}

	private String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		String result = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// readLine strips line terminators and each line gets a newline back, so a body with
			// no final newline gains one.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(Utils.TAG, "Caught IOException in convertStreamToString()", e);
			// A read failure returns null, which parseConfigurationString treats the same as an
			// empty body.
			return result;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(Utils.TAG, "Caught IOException in convertStreamToString()",
						e);
				return result;
			}
		}
		result = sb.toString();
		return result;
	}

	private ConfigParams parseConfigurationString(String configString) {
		ConfigParams config = null;

		Log.d(Utils.TAG, "Parsing config ");
		if (configString == null || configString.equals(""))
			return config;

		try {
			// Only a top-level JSON object is accepted; an array or malformed text throws here and
			// leaves config null.
			config = parseExtraJson(new JSONObject(configString));
		} catch (JSONException e) {
			Log.e(Utils.TAG,
					"Unable to parse response from JSON. This may or may not be fatal.",
					e);
		}

		return config;
	}

	private ConfigParams parseExtraJson(JSONObject content) {
		ConfigParams config = new ConfigParams();
		try {
			// period is set before delay, so if delay is missing or not an integer, the returned
			// object keeps the parsed period and the delay the no-argument constructor gave it.
			config.setPeriod(content.getInt("period"));
			config.setDelay(content.getInt("delay"));
		} catch (JSONException e) {
			Log.e(Utils.TAG,
					"Exception in parsing config.extra JSON. This may or may not be fatal.",
					e);
		}
		return config;
	}

	public ConfigParams fetchParams() {
		// Starting from an empty string means a failed request or a missing entity reaches the
		// empty check in parseConfigurationString, which returns null.
		String configString = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(paramsURL);
		if (userAgent != null)
			httpGet.setHeader("User-Agent", userAgent);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (entity != null)
				configString = convertStreamToString(entity.getContent());
		} catch (ClientProtocolException e) {
			Log.e(Utils.TAG, "Caught ClientProtocolException in fetchConfig()",
					e);
		} catch (IOException e) {
			Log.e(Utils.TAG, "Caught IOException in fetchConfig()", e);
		}
		return parseConfigurationString(configString);
	}
}
