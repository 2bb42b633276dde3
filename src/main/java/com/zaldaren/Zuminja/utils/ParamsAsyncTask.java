package com.zaldaren.Zuminja.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zaldaren.Zuminja.obj.ConfigParams;

public class ParamsAsyncTask extends AsyncTask<String, Void, ConfigParams> {

	private Handler handler;

	/**
	 * Create a ParamsAsyncTask
	 * 
	 * @param handler
	 *            An Android Handler that should receive the ConfigParams object
	 *            when it's ready.
	 */
	public ParamsAsyncTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Executed in background on a separate thread. It will call the
	 * ParamParser to do the long tasks of fetching and parsing the
	 * configuration before returning the completed ConfigParams object.
	 * 
	 * @param configURLs
	 *            Configuration URL to begin fetching
	 */
	@Override
	protected ConfigParams doInBackground(String... configURLs) {
		ParamParser configParser = new ParamParser(configURLs[0]);
		return configParser.fetchParams();
	}

	/**
	 * Executed on the main UI thread, so it is safe to do operations which can
	 * modify UI.
	 * 
	 * Return the ConfigParams object to the Handler through a Message.
	 * 
	 * @param result
	 *            ConfigParams object
	 */
	@Override
	protected void onPostExecute(ConfigParams result) {
		Message msg = Message.obtain(handler);
		msg.obj = result;
		msg.sendToTarget();
	}

}
