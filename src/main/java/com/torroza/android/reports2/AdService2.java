package com.torroza.android.reports2;

import com.torroza.android.Ad;
import com.torroza.android.OrmmaAd;
import com.torroza.android.TorrozaBaseAdView;
import com.torroza.android.TorrozaLog;
import com.torroza.android.rtb.RTBAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mediation slot of a position, as reports/AdService, with the displays of its ad besides
 * its requests and click. Requests, click and displays are stored by ReportMgr2 until a report
 * that holds them has been accepted by the server.
 */
public class AdService2 {
	private static int s_ServiceID = 0;

	private final ArrayList<AdNetRequest> adNetRequests = new ArrayList<AdNetRequest>();
	private final ArrayList<AdDisplay> displays = new ArrayList<AdDisplay>();
	private AdClick click;	// only the first click is reported

	private synchronized static void checkSequence(int count) {
		if (count >= s_ServiceID) {
			s_ServiceID = count + 1;
		}
	}

	private synchronized static int getSequence() {
		return s_ServiceID++;
	}

	private TorrozaBaseAdView m_AdView = null;
	private boolean m_OkToReport;
	private boolean m_Requested;	// a request was added, even if it has been sent since
	private String m_Source;
	private RTBAd m_RTB;
	private boolean m_RequestCheckPoint;
	private boolean m_ClickCheckPoint;
	private boolean m_DisplayCheckPoint;

	public final String position;
	public int status = -1;
	public long timestamp = System.currentTimeMillis();
	public int responseTime = -1;
	public int m_ServiceID = getSequence();
	public boolean restored;

	AdService2(String position) {
		this.position = position;
	}

	/** A fresh successful request marks the service successful; an RTB ad adds its price. */
	public synchronized void addAdNetRequest(AdNetRequest req) {
		if (req.adSequence == -1 && status == -1 && req.m_Status == 1) {
			status = 1;
		}
		if (m_RTB != null) {
			req.setRTB(m_RTB);
			m_RTB = null;
		}
		req.objSeq = adNetRequests.size();
		adNetRequests.add(req);
		m_Requested = true;
		if (responseTime == -1 && req.m_Status == 1) {
			responseTime = (int) (System.currentTimeMillis() - timestamp);
		}
	}

	/**
	 * Only the first click is kept, and none before a request (but for a stored one read back, whose
	 * requests may have been sent) or while a click is being sent. A kept click is stored, then the
	 * batch is sent if it is due.
	 */
	public boolean addClickEvent(AdClick ev) {
		synchronized (this) {
			if (click != null || m_ClickCheckPoint || (!m_Requested && !AdReport2.isRestoring())) {
				TorrozaLog.i(position, "AD Clicked again. Stats will only reflect the first click.");
				return false;
			}
			if (ev.clickSequence == -1 && !AdReport2.isRestoring()) {
				ReportMgr2.insert(this, ev);
			}
			click = ev;
		}
		TorrozaLog.i(position, "AD Clicked");
		AdReport2.checkSendReport();
		return true;
	}

	/** Stores the display, then sends the batch if it is due. */
	public void addDisplayEvent(AdDisplay ev) {
		synchronized (this) {
			if (ev.dispSequence == -1 && !AdReport2.isRestoring()) {
				ReportMgr2.insert(this, ev);
			}
			displays.add(ev);
		}
		AdReport2.checkSendReport();
	}

	/** True when everything sent is gone, so the service can leave the batch. */
	synchronized boolean commitCheckPoint() {
		if (m_RequestCheckPoint) {
			adNetRequests.clear();
		}
		if (m_ClickCheckPoint) {
			click = null;
		}
		if (m_DisplayCheckPoint) {
			displays.clear();
		}
		m_RequestCheckPoint = m_ClickCheckPoint = m_DisplayCheckPoint = false;
		return adNetRequests.isEmpty() && click == null && displays.isEmpty();
	}

	/** After a restore, stores whatever still has no database row. */
	synchronized void commitRestore() {
		persist();
		if (click != null && click.clickSequence == -1) {
			ReportMgr2.insert(this, click);
		}
		for (AdDisplay display : displays) {
			if (display.dispSequence == -1) {
				ReportMgr2.insert(this, display);
			}
		}
	}

	synchronized boolean isEmpty() {
		return adNetRequests.isEmpty() && click == null && displays.isEmpty();
	}

	synchronized void persist() {
		for (AdNetRequest request : adNetRequests) {
			if (request.adSequence == -1) {
				ReportMgr2.insert(this, request);
			}
		}
	}

	synchronized void prepare() {
		if (responseTime == -1)
			responseTime = (int) (System.currentTimeMillis() - timestamp);
		if (m_AdView != null && !m_OkToReport && Ad.readyToReport(m_AdView)) {
			readyToReport();
		}
	}

	/** Services not tied to an ad view are flagged so the report does not wait for them. */
	public void readyToReport() {
		m_OkToReport = true;
		m_AdView = null;
	}

	synchronized void rollback() {
		m_RequestCheckPoint = m_ClickCheckPoint = m_DisplayCheckPoint = false;
	}

	public void setAdView(TorrozaBaseAdView adView) {
		m_AdView = adView;
		timestamp = System.currentTimeMillis();
	}

	public void setMM4RMSource(OrmmaAd ad) {
		m_Source = ad.getMM4RMSource();
	}

	/** The next request added carries this RTB ad's buyer and price unit. */
	public void setRTB(RTBAd rtb) {
		m_RTB = rtb;
	}

	void setSequence(int count) {
		m_ServiceID = count;
		checkSequence(count);
	}

	/**
	 * Returns null while the service's ad was received but not yet ready to report, unless
	 * pushOver. Marks what it writes as in flight and raises the report checkpoints.
	 */
	synchronized JSONObject toJson(boolean pushOver) throws JSONException {
		if (adNetRequests.isEmpty() && click == null && displays.isEmpty()) {
			return null;
		}
		if (status == 1 && !m_OkToReport && !pushOver) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("position", position);
		jsonObject.put("status", status);
		jsonObject.put("timestamp", timestamp);
		jsonObject.put("responseTime", responseTime);
		jsonObject.put("restored", restored);
		if (m_Source != null) {
			jsonObject.put("source", m_Source);
		}
		JSONArray requests = new JSONArray();
		for (AdNetRequest request : adNetRequests) {
			requests.put(request.toJson());
			AdReport2.s_AdCheckPoint = Math.max(AdReport2.s_AdCheckPoint, request.adSequence);
		}
		m_RequestCheckPoint = true;
		jsonObject.put("adNetRequests", requests);
		if (click != null) {
			jsonObject.put("adClicks", new JSONArray().put(click.toJson()));
			AdReport2.s_ClickCheckPoint = Math.max(AdReport2.s_ClickCheckPoint, click.clickSequence);
			m_ClickCheckPoint = true;
		}
		if (!displays.isEmpty()) {
			JSONArray jdisplays = new JSONArray();
			for (AdDisplay display : displays) {
				jdisplays.put(display.toJson());
				AdReport2.s_DisplayCheckPoint = Math.max(AdReport2.s_DisplayCheckPoint, display.dispSequence);
			}
			jsonObject.put("adDisplays", jdisplays);
			m_DisplayCheckPoint = true;
		}
		return jsonObject;
	}
}
