/*
 * Loads a JSON ad configuration, either from a copy cached in SharedPreferences or over HTTP when
 * that copy is missing or older than a shared expiry. It turns the configuration into an Extra
 * settings object and two sorted Adnetwork lists, one for banners and one for interstitials.
 * fetchConfig must run first; until then the lists and cursors are null, so the lookup and
 * rollover methods return null or -1. Each list has a cursor iterator that callers step through
 * with getRollover or getInterstitialRollover to fall back from one network to the next.
 * resetRollover and resetInterstitialRollover restart those cursors.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;
import com.zaldaren.adhandler.obj.Gender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHandlerManager {

	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int SOCKET_TIMEOUT = 150;

	/**
	 * Shared by every instance because it is static; a value of -1 makes fetchConfig skip the
	 * cache and always go to the network.
	 */
	private static long mConfigExpireTimeout = 1200000; // in milliseconds
	
	private int mAge;
	private String mName;
	private Gender mGender;
	private String mVersion;

	private String mUserAgent;
	
	public Extra extra;
	/**
	 * Banner networks sorted by natural order; parseNetworksJson replaces this list and the
	 * rollover cursor over it together.
	 */
	private List<Adnetwork> networks;
	private Iterator<Adnetwork> rollover;

	private List<Adnetwork> interNetworks;
	private Iterator<Adnetwork> interRollover;
	/**
	 * Held weakly so the manager does not keep the context alive; fetchConfig returns without
	 * loading anything once it has been cleared.
	 */
	private WeakReference<Context> mContextReference;
	
	/**
	 * Stores only the name, version and context; age, gender, user agent and the parsed config
	 * stay unset until their setters or fetchConfig run.
	 */
	public AdHandlerManager(WeakReference<Context> context, String name, int bannerWidth,
			int bannerHeight, String version) {
		this.mName = name;
		this.mVersion = version;
		mContextReference = context;
	}

	public AdHandlerManager(WeakReference<Context> context, String name, int bannerWidth,
			int bannerHeight, String version, String appver) {
		this.mName = name;
		this.mVersion = version;
		mContextReference = context;
	}

	/**
	 * Reads the whole stream line by line and ends every line with a newline, so a non-empty body
	 * gains a trailing one, then closes the stream. It returns null if reading or closing throws,
	 * and parseConfigurationString treats that null as no response.
	 */
	private String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);

		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e("main", "Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("main", "Caught IOException in convertStreamToString()", e);
				return null;
			}
		}

		return sb.toString();
	}
	
	/**
	 * A null response leaves extra and both network lists as they were. The three sections are
	 * parsed in order, so a missing or malformed section stops the ones after it. Any such error
	 * also replaces extra with a default Extra, discarding values parseExtraJson may already have
	 * set, while lists parsed before the error are kept.
	 */
	private void parseConfigurationString(String response) {
		// Parse into JSON
		if (response != null) {
			JSONObject config;
			
			try {
				config = new JSONObject(response);
				parseExtraJson(config.getJSONObject("extra"));
				parseNetworksJson(config.getJSONArray("networks"));
				parseInterstitialNetworksJson(config.getJSONArray("inetworks"));
			} catch (JSONException e) {
				Log.e("main", "Unable to parse response from JSON. This may or may not be fatal.", e);
				this.extra = new Extra();
			}
		}
	}
	
	/**
	 * Fields are read in the order below, and a missing or mistyped key stops reading there.
	 * Earlier fields keep their parsed values, later ones keep Extra's defaults, and the partly
	 * filled object is still stored.
	 */
	private void parseExtraJson(JSONObject jsonExtra){
		Extra extra = new Extra();
		try {
			extra.refreshRate = jsonExtra.getInt("refresh_rate");
			extra.adsFreeRate = jsonExtra.getInt("ads_free_rate");
			extra.testMode = jsonExtra.getBoolean("test_mode");
			extra.rotation = jsonExtra.getBoolean("rotation");
			extra.toaster = jsonExtra.getInt("toaster");
			extra.optional = jsonExtra.getString("optional");
			
		} catch (JSONException e) {
			Log.e("main", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
		}
		
		this.extra = extra;
	}
	
	/**
	 * Entries whose id is not handled below are logged and skipped. A JSONException part way
	 * through keeps the entries parsed before it; either way the list is sorted and the cursor
	 * restarts at its head.
	 */
	private void parseInterstitialNetworksJson(JSONArray jsonNetworks) {

		// Initialize
		List<Adnetwork> networkList = new ArrayList<Adnetwork>();

		try {
			// Enumerate JSONArray and create network list
			for (int i = 0; i < jsonNetworks.length(); i++) {
				JSONObject obj = jsonNetworks.getJSONObject(i);
				if (obj != null) {
					// create the network parsed from json
					Adnetwork network = new Adnetwork();
					network.id = obj.getInt("id");
					network.priority = obj.getInt("priority");
					network.location = obj.getBoolean("location");
					
					switch (network.id)
					{
						case Adnetwork.ADMOB_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.MM_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.PONTIFLEX_CODE:
							network.param1 = null;
							break;
						case Adnetwork.TRANSPERA_CODE:
							network.param1 = obj.getString("param1");
							network.param2 = obj.getString("param2");
							break;
						case Adnetwork.GREYSTRIPE_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.YUME_CODE:
							network.param1 = obj.getString("param1");
							network.param2 = obj.getString("param2");
							break;
						case Adnetwork.AIRPUSH_CODE:
							// signalled to the ad handler instead of being added to the list
							AdHandlerData.getAdHandler().sendEmptyMessage(AdHandlerData.INTER_AD_AIRPUSH);
							continue;
						default:
							Log.w("main", "Don't know how to fetch key for unexpected ration type: "
									+ network.id);
							continue;
					}
					networkList.add(network);
				}
			}
		} catch (JSONException e) {
			Log.e("main", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		
		// Sort the list by the networks' natural order
		Collections.sort(networkList);
		this.interNetworks = networkList;
		this.interRollover = this.interNetworks.iterator();
	}

	/**
	 * Works like the interstitial parser but also requires a keywords field and accepts a
	 * different set of ids. Each entry gets an order equal to the number of earlier entries with
	 * the same id, so three entries for one id get orders 0, 1 and 2.
	 */
	private void parseNetworksJson(JSONArray jsonNetworks) {
		// Initialize
		List<Adnetwork> networkList = new ArrayList<Adnetwork>();

		try {
			// Enumerate JSONArray and create network list
			for (int i = 0; i < jsonNetworks.length(); i++) {
				JSONObject obj = jsonNetworks.getJSONObject(i);
				if (obj != null) {
					// create the network parsed from json
					Adnetwork network = new Adnetwork();
					network.id = obj.getInt("id");
					network.priority = obj.getInt("priority");
					network.keywords = obj.getString("keywords");
					network.location = obj.getBoolean("location");
					
					switch (network.id)
					{
						case Adnetwork.ADMOB_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.MM_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.INMOBI_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.SMAATO_CODE:
							network.param1 = obj.getString("param1");
							network.param2 = obj.getString("param2");
							break;
						case Adnetwork.PONTIFLEX_CODE:
							network.param1 = null;
							break;
						case Adnetwork.ZALDAREN_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.MOBGOLD_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.TORROZA_CODE:
							network.param1 = obj.getString("param1");
							network.param2 = obj.getString("param2");
							break;
						case Adnetwork.GREYSTRIPE_CODE:
							network.param1 = obj.getString("param1");
							break;
						case Adnetwork.JUMPTAP_CODE:
							network.param1 = obj.getString("param1");
							network.param2 = obj.getString("param2");
							break;
						case Adnetwork.MOPUB_CODE:
							network.param1 = obj.getString("param1");
							break;
						default:
							Log.w("main", "Don't know how to fetch key for unexpected ration type: "
									+ network.id);
							continue;
					}
					int order = 0;
					for (Adnetwork other : networkList) {
						if (other.id == network.id) {
							order++;
						}
					}
					network.order = order;
					networkList.add(network);
				}
			}
		} catch (JSONException e) {
			Log.e("main", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		
		// Sort the list by the networks' natural order
		Collections.sort(networkList);
		this.networks = networkList;
		this.rollover = this.networks.iterator();
	}
	/**
	 * Set configuration expire timeout.
	 * <p>
	 * Set the expiration time of configuration file.
	 * 
	 * @param msec Time in milliseconds. Default is 20 minutes.
	 */
	public static void setConfigExpireTimeout(long msec) {
		mConfigExpireTimeout = msec;
	}
	
	public void fetchConfig() {
		Context c = mContextReference.get();
		if(c == null)
			return;
		
		SharedPreferences settings = c.getSharedPreferences(mName, Context.MODE_PRIVATE);
		String response = settings.getString("xim_config", null);
		long timestamp = settings.getLong("xim_timestamp", -1);
		Log.d("main", "Preferencess:" + mName + " (XIM_CONFIG):" + " \"" + response + "\", \"" + "(XIM_TIMESTAMP):" + timestamp);
		// Fetches when nothing is cached, when the timeout is -1, or when the copy is stale. With
		// a stored timestamp of 1,000,000 and the default 1,200,000 ms timeout, a fetch happens
		// once the clock reaches 2,200,000. A missing timestamp reads as -1, so a cached config
		// without one counts as expired.
		if (response == null || mConfigExpireTimeout == -1 || System.currentTimeMillis() >= timestamp + mConfigExpireTimeout) {
		Log.i("main", "No config found, fetching new");
		
		// Setup the connection
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String apicall = String.format("http://opt.sdkconfig.example/sdk/?app=%s&platform=android&version=%s&lib=%s", mName, mVersion, "1.0.2");
		HttpGet httpGet = new HttpGet(apicall);
		if (this.mUserAgent != null) {
			httpGet.setHeader("User-Agent", this.mUserAgent);
		}
		
		// Send the request to the server and get a response
		try {
			HttpResponse res = httpClient.execute(httpGet);
			HttpEntity entity = res.getEntity();
			// Only a 200 response with a body replaces the cache and its timestamp. On any other
			// status or an exception, response still holds the cached string, possibly stale or
			// null, and that string is what gets parsed.
			if (entity != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = this.convertStreamToString(entity.getContent());
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("xim_config", response);
				editor.putLong("xim_timestamp", System.currentTimeMillis());
				editor.commit();
			}
		} catch (ClientProtocolException e) {
			Log.e("main", "Caught ClientProtocolException in fetchConfig()", e);
		} catch (IOException e) {
			Log.e("main", "Caught IOException in fetchConfig()", e);
		}
		}
		// Parsing runs on every call that has a context, so even when the cached copy is used the
		// lists are rebuilt and both cursors restart.
		this.parseConfigurationString(response);
	}
	
	public int getAge() {
		return mAge;
	}
	public Extra getExtra() {
		return extra;
	}

	/**
	 * Returns -1 when no interstitial config has been parsed or the list is empty; otherwise it
	 * returns the id of the head, which after sorting is the first choice.
	 */
	public int getFirstInterNetworkID() {
		int ret = -1;
		if (interNetworks != null && !interNetworks.isEmpty()) {
			Adnetwork first = interNetworks.get(0);
			if (first != null) {
				ret = first.id;
			}
		}
		return ret;
	}

	public Gender getGender() {
		return mGender;
	}

	/**
	 * Linear scan returning the first match; if several entries share an id, only the earliest in
	 * sorted order can be found.
	 */
	public Adnetwork getInterNetworkById(int id) {
		if (interNetworks != null) {
			Iterator<Adnetwork> i = interNetworks.iterator();
			
			while (i.hasNext()) {
				Adnetwork network = i.next();
				if (network.id == id) {
					return network;
				}
			}
		}
		return null;
	}

	/**
	 * The activity may have been collected, in which case null is passed on to
	 * AdHandlerAdapter.getAdapter. A null network yields a null adapter without calling it.
	 */
	public AdHandlerAdapter getInterstitialAdapter(WeakReference<Activity> callingActivityReference, Adnetwork network, Handler handler) {

		AdHandlerAdapter adapter = null;
		Activity callingActivity = callingActivityReference.get();
		
		if (network != null) {
			adapter = AdHandlerAdapter.getAdapter(callingActivity, network, handler);	
		}
		
		return adapter;
	}

	/**
	 * Advances the interstitial cursor. It returns null before any config is parsed, and again
	 * once every entry has been handed out, until resetInterstitialRollover is called.
	 */
	public Adnetwork getInterstitialRollover() {
		if (interRollover == null) {
			return null;
		}

		Adnetwork network = null;
		if (interRollover.hasNext()) {
			network = interRollover.next();
		}
		return network;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Always returns the head of the list rather than the cursor position, but moves the cursor
	 * one step. The next getRollover call therefore yields the second network instead of repeating
	 * the first. Returns null if the list is empty.
	 */
	public Adnetwork getNetwork() {
		if (this.networks == null) {
			return null;
		}
		Iterator<Adnetwork> i = this.networks.iterator();
		Adnetwork network = null;
		while (i.hasNext()) {
			network = i.next();
			break;
		}
		
		if (this.rollover != null && this.rollover.hasNext()) {
			this.rollover.next();
		}

		return network;
	}

	public Adnetwork getNetworkById(int id) {
		if (networks != null) {
			Iterator<Adnetwork> i = networks
					.iterator();
			while (i.hasNext()) {
				Adnetwork network = i.next();
				if (network.id == id) {
					return network;
				}
			}
		}
		return null;
	}

	/**
	 * Gives the next fallback network after those already consumed, or null when the cursor is
	 * exhausted or no config has been parsed.
	 */
	public Adnetwork getRollover() {
		Adnetwork network = null;
		if (rollover == null) {
			return null;
		}
		if (rollover.hasNext()) {
			network = rollover.next();
			Log.d("main", "NEXT IS  " + network.id);
		}
		return network;
	}

	/**
	 * The adapter is stored in the static AdHandlerData.interstitialAdapter, replacing any earlier
	 * one, so one prepared interstitial is shared across managers. Nothing happens for a null
	 * network.
	 */
	public void prepareInterstitialAd(WeakReference<Activity> callingActivityReference, Adnetwork network, Handler handler) {
		Activity callingActivity = callingActivityReference.get();
		if (network != null) {
			AdHandlerData.interstitialAdapter = AdHandlerAdapter.getAdapter(callingActivity, network,
					handler);
			if(AdHandlerData.interstitialAdapter != null) {
				AdHandlerData.interstitialAdapter.prepareInterstitialAd();
			}
		}
	}

	/**
	 * Unlike resetRollover, this never rotates the interstitial order.
	 */
	public void resetInterstitialRollover() {
		if (interNetworks != null) {
			interRollover = interNetworks.iterator();
		}
	}

	/**
	 * With rotation on, counts the entries the cursor has not yet reached and rotates the list
	 * right by that count, which moves the consumed entries to the end. For [A, B, C, D] after one
	 * getNetwork call, three remain, and rotating by 3 gives [B, C, D, A]. If none or all were
	 * consumed, the rotation is a full turn or zero and the order stays the same.
	 */
	public void resetRollover() {

		if (this.networks != null) {
			if (this.extra != null && this.extra.rotation) {
				// Rotate the order of the networks based on how far the iterator has advanced
				int fromIndex = 0;
				while (this.rollover != null && this.rollover.hasNext()) {
					this.rollover.next();
					fromIndex++;
				}
				Collections.rotate(this.networks, fromIndex);
			}
			// The cursor was drained by the counting loop, so a fresh iterator is needed to
			// restart from the new head.
			this.rollover = this.networks.iterator();
		}
	}
	
	public void setAge(int age) {
		this.mAge = age;
	}

	public void setGender(Gender gender) {
		this.mGender = gender;
	}

	public void setName(String name) {
		this.mName = name;
	}
	
	public void setUserAgent(String userAgent) {
		this.mUserAgent = userAgent;
	}
	
	public void setVersion(String version) {
		this.mVersion = version;
	}

}
