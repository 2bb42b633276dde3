package com.torroza.android.reports2;

import com.torroza.android.reports.AdEvent;
import com.torroza.android.rtb.RTBAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The display of the ad of a position; an RTB ad adds its buyer and price unit.
 */
public class AdDisplay extends AdEvent {
	final String tag;
	String buyer;
	String pru;
	/** Database row ID, or -1 until the display has been stored. */
	int dispSequence = -1;

	public AdDisplay(String position, String tagId) {
		super(tagId);
		tag = tagId;
		type = DISPLAY;
	}

	public void setRTB(RTBAd rtb) {
		buyer = rtb.getBuyer();
		pru = rtb.getPriceUnit();
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = super.toJson();
		if (pru != null) {
			jsonObject.put("pru", pru);
			jsonObject.put("buyer", buyer);
		}
		return jsonObject;
	}
}
