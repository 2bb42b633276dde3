/*
 * Stores and reads an integer delay, period and counter in a private SharedPreferences file. One
 * editor is created in the constructor and reused by both setters, and values never written read
 * back as zero.
 */
package com.zaldaren.Zuminja.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaren.Zuminja.obj.ConfigParams;

public class ConfigPreferencesHelper {

	private static final String CONFIG_NAME = "zaldarenConfigCRBanner";
	private static final String DELAY_PARAM = "delay";
	private static final String PERIOD_PARAM = "period";
	private static final String COUNTER_PARAM = "counter";

	private SharedPreferences configPrefs;
	private SharedPreferences.Editor configEditor;

	public ConfigPreferencesHelper(Context context) {
		configPrefs = context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);
		configEditor = configPrefs.edit();
	}

	public ConfigParams getConfig() {
		int period = configPrefs.getInt(PERIOD_PARAM, 0);
		int delay = configPrefs.getInt(DELAY_PARAM, 0);
		// ConfigParams takes period first and then delay, while setConfig takes delay first, so
		// the argument order differs between the two.
		return new ConfigParams(period, delay);
	}

	public int getCounter() {
		return configPrefs.getInt(COUNTER_PARAM, 0);
	}

	public void setConfig(int delay, int period) {
		configEditor.putInt(DELAY_PARAM, delay);
		configEditor.putInt(PERIOD_PARAM, period);
		// commit writes synchronously, so the values are stored by the time setConfig returns.
		configEditor.commit();
	}

	public void setCounter(int counter) {
		configEditor.putInt(COUNTER_PARAM, counter);
		configEditor.commit();
	}

}
