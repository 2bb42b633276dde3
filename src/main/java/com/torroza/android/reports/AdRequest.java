package com.torroza.android.reports;

import com.torroza.android.rtb.RTBAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For each slot in mediation there is a AdService. Each mediation network
 * request is a AdRequest. Recorded here is the response received.
 */
public class AdRequest {
	String m_Buyer;
	/**
	 * Database row ID, or -1 until the request has been stored.
	 */
	public int adSequence = -1;
	String m_Pru;
	public int m_Status;
	public int responseTime;
	public final String tagId;
	final String m_Source;
	public long m_Timestamp;

	/**
	 * responseTime runs from tsStart to construction. Restored records overwrite it with the
	 * stored value.
	 */
	public AdRequest(int receiveStatus, long tsStart, String tagId, String source) {
		this.m_Status = receiveStatus;
		responseTime = (int) (System.currentTimeMillis() - tsStart);
		this.tagId = tagId;
		m_Timestamp = tsStart;
		m_Source = source;
	}

	/*
	 * pass the RTBAd so we get the pru
	 */
	public void setRTB(RTBAd rtb) {
		m_Pru = rtb.getPriceUnit();
		m_Buyer = rtb.getBuyer();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("status", m_Status);
		jsonObject.put("responseTime", responseTime);
		jsonObject.put("tagId", tagId);
		jsonObject.put("timestamp", m_Timestamp);

		if (m_Source != null) {
			jsonObject.put("source", m_Source);
		}

		// buyer is sent only together with a price unit.
		if (m_Pru != null) {
			jsonObject.put("pru", m_Pru);
			jsonObject.put("buyer", m_Buyer);
		}

		return jsonObject;
	}

}
