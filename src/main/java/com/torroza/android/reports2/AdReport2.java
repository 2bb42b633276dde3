package com.torroza.android.reports2;

import com.torroza.android.NonBlockingTimerTask;
import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.rules.Rule;
import com.torroza.android.rules.RuleMgr;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The batch of services waiting to be sent to {@code <mediation URL>/adEvents}, as
 * reports/AdReport with a third checkpoint for displays. A report is in flight while a checkpoint
 * is nonzero; s_AdCheckPoint is -1 while stored rows are being restored. A report goes out when
 * the batch reaches Rule.batchSize() or Rule.reportFrequency() has passed since the last one.
 */
public class AdReport2 {

	private static final String s_LogSubTag = "REPORT";
	private static final AdReport2 s_Report = new AdReport2();

	static int s_AdCheckPoint = 0;
	static int s_ClickCheckPoint = 0;
	static int s_DisplayCheckPoint = 0;
	private static boolean s_InFlight = false;

	private final ArrayList<AdService2> events = new ArrayList<AdService2>();
	private long m_LastReport = System.currentTimeMillis();

	/** Enters the service in the batch once, storing its requests, then sends if due. */
	public static synchronized void add(AdService2 service) {
		if (!s_Report.events.contains(service)) {
			s_Report.events.add(service);
			service.persist();
		}
		checkSendReport();
	}

	static synchronized void checkSendReport() {
		if (s_Report.events.size() >= Rule.batchSize()
				|| System.currentTimeMillis() >= s_Report.m_LastReport + Rule.reportFrequency()) {
			flushReport(false);
		}
	}

	/** After the server took the report: drops what was sent, here and in the store. */
	private static synchronized void commitCheckPoint() {
		int i = 0;
		while (i < s_Report.events.size()) {
			if (s_Report.events.get(i).commitCheckPoint()) {
				s_Report.events.remove(i);
			} else {
				++i;
			}
		}
		ReportMgr2.commitCheckPoint(s_AdCheckPoint, s_ClickCheckPoint, s_DisplayCheckPoint);
		s_AdCheckPoint = s_ClickCheckPoint = s_DisplayCheckPoint = 0;
		s_InFlight = false;
		// events that came while the report was in flight
		checkSendReport();
	}

	static synchronized void commitRestore() {
		s_AdCheckPoint = 0;
		for (AdService2 service : s_Report.events) {
			service.commitRestore();
		}
	}

	/** While restoring: the service stored under this position and ID, made again if need be. */
	static synchronized AdService2 findService(String pos, int id) {
		for (AdService2 service : s_Report.events) {
			if (pos.equals(service.position) && service.m_ServiceID == id) {
				return service;
			}
		}
		AdService2 service = new AdService2(pos);
		s_Report.events.add(service);
		service.timestamp = -1;
		service.setSequence(id);
		service.readyToReport();
		return service;
	}

	/** Sends the batch unless a report is in flight or a restore is running. */
	public static synchronized void flushReport(boolean shuttingDown) {
		if (s_InFlight || isRestoring() || s_Report.events.isEmpty()) {
			return;
		}
		for (AdService2 service : s_Report.events) {
			service.prepare();
		}
		try {
			String report = s_Report.toJson(shuttingDown);
			if (report != null) {
				s_InFlight = true;
				NonBlockingTimerTask.s_SDKTimer.schedule(new ReportTask(report), 100);
				s_Report.m_LastReport = System.currentTimeMillis();
			}
		} catch (JSONException e) {
			TorrozaLog.w(s_LogSubTag, "Report: " + e.getMessage());
		}
	}

	/** A new service for a position; the caller adds it to the batch when it has something. */
	public static synchronized AdService2 getService(String pos) {
		return new AdService2(pos);
	}

	static boolean isRestoring() {
		return s_AdCheckPoint == -1;
	}

	static void restoring() {
		s_AdCheckPoint = -1;
	}

	/** The upload failed: the same data goes out again in the next report. */
	private static synchronized void rollback() {
		for (AdService2 service : s_Report.events) {
			service.rollback();
		}
		s_AdCheckPoint = s_ClickCheckPoint = s_DisplayCheckPoint = 0;
		s_InFlight = false;
	}

	/**
	 * Services go in list order; the first that is not ready ends the batch, and if it is the
	 * first of all it is pushed through the next time.
	 */
	private String toJson(boolean pushOver) throws JSONException {
		JSONArray jarray = new JSONArray();
		for (AdService2 service : events) {
			if (service.isEmpty()) {
				continue;
			}
			JSONObject jsonObject = service.toJson(pushOver);
			if (jsonObject == null) {
				if (jarray.length() == 0) {
					service.readyToReport();
				}
				break;
			}
			jarray.put(jsonObject);
		}
		return jarray.length() == 0 ? null : new JSONObject().put("events", jarray).toString();
	}

	private static class ReportTask extends NonBlockingTimerTask {
		private final String m_Report;

		ReportTask(String report) {
			m_Report = report;
		}

		@Override
		public void runTask() {
			HttpURLConnection conn = null;
			int responseCode = -1;
			try {
				conn = (HttpURLConnection) new URL(TorrozaAdManager.getMediationURL() + "/adEvents").openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Connection", "close");
				conn.setRequestMethod("POST");
				if (TorrozaContext.s_UserAgent != null && TorrozaContext.s_UserAgent.length() > 0) {
					conn.setRequestProperty("User-Agent", TorrozaContext.s_UserAgent);
				}
				RuleMgr.setCookies(conn);
				StringBuilder params = RuleMgr.getTorrozaRequestParams();
				params.append("&data").append("=").append(m_Report);
				OutputStream os = conn.getOutputStream();
				os.write(params.toString().getBytes("UTF-8"));
				os.close();
				responseCode = conn.getResponseCode();
				RuleMgr.saveCookies(conn, s_LogSubTag);
				TorrozaLog.vv(s_LogSubTag, m_Report);
				TorrozaLog.d(s_LogSubTag, "Report upload status = " + responseCode);
			} catch (Exception e) {
				TorrozaLog.w(s_LogSubTag, "Report upload exception: " + e.toString());
			} finally {
				if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
					commitCheckPoint();
				} else {
					rollback();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
