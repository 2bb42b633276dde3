/*
 * Downloads a JSON configuration with an HTTP GET and turns it into an AdParams holding the
 * refresh rate. fetchParams sends the request, with a User-Agent header when one was given, reads
 * the body into a string and hands it to the parser. The parser reads the "extra" object and its
 * "refresh_rate" integer. Network and JSON errors are logged, not thrown. An empty or unreadable
 * body, or JSON without "extra", yields null, while a missing refresh_rate still yields an
 * AdParams with rate 0.
 */
package com.zaldaren.ad.utils;

import android.util.Log;

import com.zaldaren.ad.obj.AdParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsParser {

    /**
     * Null unless the two-argument constructor is used; when null, no User-Agent header is set and
     * the client's default applies.
     */
    private String userAgent;
    private String paramsURL;
    
    public ParamsParser(final String paramsURL) {
        super();
        this.paramsURL = paramsURL;
    }
    
    public ParamsParser(final String paramsURL, final String ua) {
        super();
        this.paramsURL = paramsURL;
        this.userAgent = ua;
    }
    
    /**
     * Fetches the ad parameters from the params URL with an HTTP GET request
     * and parses them. Returns null if they could not be parsed.
     */
    @SuppressWarnings("resource")
    public AdParams fetchParams() {
        // A new client is built on every call, and its connection manager is shut down in the
        // finally block whether or not the request succeeded.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(paramsURL);

        if (userAgent != null) {
            httpget.setHeader("User-Agent", userAgent);
        }

        // Empty by default, so a failed request or a response without an entity reaches the
        // parser, which returns null for empty input.
        String configString = "";
        try {
            HttpResponse response = httpClient.execute(httpget);
            HttpEntity entity = response.getEntity();
            
            if (entity != null) {
                configString = convertStreamToString(entity.getContent());
            }
        } catch (ClientProtocolException e) {
            Log.e(AdUtils.TAG, "Caught ClientProtocolException in fetchConfig()", e);
        } catch (IOException e) {
            Log.e(AdUtils.TAG, "Caught IOException in fetchConfig()", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return parseConfigurationString(configString);
    }

    /**
     * Converts a received String JSON to a AdParams object.
     */
    private AdParams parseConfigurationString(String configurationString) {

        AdParams adParams = null;
        Log.d(AdUtils.TAG, "Parsing config ");
        // Both null, from a failed stream read, and empty input skip parsing and return null.
        if (configurationString != null && !configurationString.equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(configurationString);
                // getJSONObject throws if "extra" is absent or not an object, so such a response
                // gives null rather than default params.
                JSONObject jsonExtra = json.getJSONObject("extra");
                adParams = parseExtraJson(jsonExtra);
            } catch (JSONException e) {
                Log.e(AdUtils.TAG, "Unable to parse response from JSON. This may or may not be fatal.", e);
            }
        }
        return adParams;
    }

    /**
     * Sets the parameters for initial zaldaren load received from server.
     */
    private AdParams parseExtraJson(JSONObject json) {
        // Created before reading, so a missing or non-numeric refresh_rate still returns an object
        // whose rate keeps its default of 0.
        AdParams adParams = new AdParams();
        try {
            int refreshRate = json.getInt("refresh_rate");
            adParams.setRefreshRate(refreshRate);
        } catch (JSONException e) {
            Log.e(AdUtils.TAG, "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }
        return adParams;
    }

    /**
     * Converts the content of an InputStream to a string. Returns null if
     * failed to read the stream.
     */
    private String convertStreamToString(InputStream is) {
        // Uses an 8192-character buffer. readLine strips line endings, so each line is
        // re-terminated with a newline, and the result ends with one even if the body did not.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
                8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(AdUtils.TAG, "Caught IOException in convertStreamToString()", e);
            // A read failure returns null, and the finally block still closes the stream before
            // the method exits.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(AdUtils.TAG,"Caught IOException in convertStreamToString()", e);
                // Returning from finally overrides the normal result, so a failure to close
                // discards any text already read.
                return null;
            }
        }
        return sb.toString();
    }
    
}
