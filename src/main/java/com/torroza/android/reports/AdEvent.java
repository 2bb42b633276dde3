package com.torroza.android.reports;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user event on an ad (a click), reported with its service.
 */
public class AdEvent {
	public static final int CLICK = 1;
	public static final int DISPLAY = 2;

	/** Database row ID, or -1 until the event has been stored. */
	public int clickSequence = -1;
	public int type = CLICK;
	public long timestamp = System.currentTimeMillis();
	public final String tagId;

	public AdEvent(String tagId) {
		this.tagId = tagId;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("timestamp", timestamp);
		jsonObject.put("tagId", tagId);
		return jsonObject;
	}
}
