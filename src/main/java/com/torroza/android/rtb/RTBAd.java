/*
 * Extends OrmmaAd for bid ads: it unpacks a JSON payload into ad markup, buyer and price unit, and
 * attaches itself to the report's service and display objects.
 */
package com.torroza.android.rtb;

import com.torroza.android.TorrozaContext;
import com.torroza.android.OrmmaAd;
import com.torroza.android.reports2.AdDisplay;
import com.torroza.android.reports2.AdNetRequest;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;

import org.json.JSONObject;

public class RTBAd extends OrmmaAd {
	String	m_PriceUnit;
	String	m_Bidder;
	
	public RTBAd(TorrozaContext torrozaContext, AdService2 service) {
		super(torrozaContext, service);
	}

	@Override
	protected AdDisplay addDisplayToReport() {
		AdDisplay disp = super.addDisplayToReport();
		disp.setRTB(this);
		return disp;
	}
	
	@Override
	protected
	AdNetRequest addRequestToReport( int status, AdTag tag ) {
		m_Service.setRTB(this);
		return super.addRequestToReport(status,tag);
	}
	
	public String getBuyer() {
		return m_Bidder;
	}
	
	public String getPriceUnit() {
		return m_PriceUnit;
	}

	/**
	 * getString throws on a missing key: failing on ad passes null to super.prepare, and failing
	 * later keeps ad but leaves the later fields unchanged.
	 */
	@Override
	public int prepare(String adstring) {
		
		String ad = null;
		try {
			JSONObject json = new JSONObject(adstring);
			ad = json.getString("ad");
			m_PriceUnit = json.getString("ad_pru");
			m_Bidder = json.getString("ad_buyer");
	    } catch (Exception e) {
	    	/* parse errors leave the remaining fields unset */
	    }
		return super.prepare(ad);
	}
	
}
