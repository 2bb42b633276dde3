/*
 * Collects AdService records in one shared list and uploads them in batches as JSON. Services
 * enter through add and findService, and checkSendReport calls flushReport once the list reaches
 * Rule.batchSize() entries or Rule.reportFrequency() ms have passed since the last report.
 * flushReport prepares every service, serializes them with toJson, and schedules a ReportTask on
 * the shared SDK timer. That task POSTs the JSON to the mediation URL plus "/adEvents". On status
 * 200 or 201 it calls commitCheckPoint, which drops committed services and deletes their stored
 * rows through ReportMgr; on any other outcome it calls rollback. A flush runs only while both
 * checkpoint counters are zero.
 */
package com.torroza.android.reports;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.NonBlockingTimerTask;
import com.torroza.android.rules.Rule;
import com.torroza.android.rules.RuleMgr;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReport {

	/**
	 * Sole instance; every static method works on its events list, timer and last-report time.
	 */
	private static AdReport s_Report = new AdReport();
	/**
	 * Checkpoint bounds passed to ReportMgr.commitCheckPoint after a successful upload; -1 in
	 * s_AdCheckPoint means stored rows are being restored.
	 */
	static int s_AdCheckPoint = 0;
	static int s_ClickCheckPoint = 0;

	// set by clicks on full screen ads which open in external browsers
	static volatile boolean s_Wait4VideoClick = false;

	private static final String s_LogSubTag = "REPORT";
	private static volatile ReportTask s_ReportTask = null;

	/**
	 * Order matters: toJson stops at the first service that returns null JSON.
	 */
	private final ArrayList<AdService> events = new ArrayList<AdService>();
	private long m_LastReport = System.currentTimeMillis();
	private final Timer m_timer = NonBlockingTimerTask.s_SDKTimer;

	/**
	 * Duplicates are detected with contains, so persist runs only the first time a service is
	 * added.
	 */
	public static synchronized void add(AdService service) {
		if (!s_Report.events.contains(service)) {
			s_Report.events.add(service);
			service.persist();
		}
	}

	/**
	 * Example: with batch size 10, a tenth service triggers a flush even if the frequency interval
	 * has not passed.
	 */
	public static synchronized void checkSendReport() {
		if (s_Report.events.size() >= Rule.batchSize()
				|| System.currentTimeMillis() >= s_Report.m_LastReport
						+ Rule.reportFrequency()) {
			flushReport(false);
		}
	}

	/**
	 * Index loop because removing shifts later elements down; i advances only when nothing was
	 * removed.
	 */
	private static synchronized void commitCheckPoint() {
		int i = 0;
		while (i < s_Report.events.size()) {
			AdService service = s_Report.events.get(i);
			if (service.commitCheckPoint()) {
				s_Report.events.remove(i);
			} else {
				++i;
			}
		}
		// Resetting both counters to zero afterwards lets the next flushReport proceed.
		ReportMgr.commitCheckPoint(s_AdCheckPoint, s_ClickCheckPoint);
		s_AdCheckPoint = 0;
		s_ClickCheckPoint = 0;
	}

	/**
	 * Called by ReportMgr.start after stored rows are read, ending the restore mode set by
	 * restoring().
	 */
	static void commitRestore() {
		s_AdCheckPoint = 0;
		for (AdService service : s_Report.events) {
			service.commitRestore();
		}
	}

	/**
	 * Matches on both position and id; otherwise creates a service via getService, which also
	 * prunes stale empty services for that position.
	 */
	static synchronized AdService findService(String pos, int id) {
		// Find the previous slot
		for (AdService service : s_Report.events) {
			if (pos.equals(service.position) && service.m_ServiceID == id) {
				return service;
			}
		}
		AdService service = getService(pos);
		s_Report.events.add(service);
		// mark as a restored service
		service.timestamp = -1;
		service.setSequence(id);
		service.readyToReport();
		return service;
	}

	/**
	 * m_LastReport changes only when a report is actually scheduled, so a null JSON result leaves
	 * the frequency timer running.
	 */
	public static synchronized void flushReport(boolean shuttingDown) {
		if (!s_Wait4VideoClick && (s_AdCheckPoint == 0)
				&& (s_ClickCheckPoint == 0) && prepare()) {
			try {
				String reportstr = s_Report.toJson(shuttingDown);
				if (reportstr != null) {
					s_ReportTask = new ReportTask(reportstr);
					s_Report.m_timer.schedule(s_ReportTask, 100);
					s_Report.m_LastReport = System.currentTimeMillis();
				}
			} catch (JSONException e) {
				// ignored
			}
		}
	}

	private static String getReportServlet() {
		return TorrozaAdManager.getMediationURL() + "/adEvents";
	}

	/**
	 * The new service is not added here; callers such as findService add it themselves.
	 */
	public static synchronized AdService getService(String pos) {
		AdService service = new AdService(pos);
		long time = System.currentTimeMillis();
		for (int i = 0; i < s_Report.events.size();) {
			AdService slot = s_Report.events.get(i);
			if (pos.equals(slot.position)) {
				// empty services older than two minutes are stale
				if (time > slot.timestamp + 120000L
						&& slot.isEmpty()) {
					// remove stale empty services for this position
					s_Report.events.remove(i);
					// continue keeps i unchanged because the next element has shifted into slot i.
					continue;
				}
			}
			++i;
		}
		return service;
	}

	static boolean isRestoring() {
		return s_AdCheckPoint == -1;
	}

	public static synchronized void markWait4VideoClick(boolean bWait4Click) {
		s_Wait4VideoClick = bWait4Click;
	}

	/**
	 * An empty list returns false, so flushReport schedules nothing.
	 */
	private static boolean prepare() {
		if (s_Report.events != null && s_Report.events.size() != 0) {
			for (AdService service : s_Report.events) {
				service.prepare();
			}
			return true;
		}
		return false;
	}

	static synchronized void remove(AdService service) {
		s_Report.events.remove(service);
	}

	static void restoring() {
		s_AdCheckPoint = -1;
	}

	/**
	 * Every service is rolled back and both checkpoints are zeroed, so the next flush can send the
	 * same data again.
	 */
	private static synchronized void rollback() {
		for (AdService service : s_Report.events) {
			service.rollback();
		}
		s_AdCheckPoint = 0;
		s_ClickCheckPoint = 0;
	}

	/**
	 * Empty services are skipped. If the first non-empty service yields null JSON, it is marked
	 * readyToReport and null is returned, so nothing is sent.
	 */
	String toJson(boolean pushOver) throws JSONException {
		JSONObject wrapper = new JSONObject();
		JSONArray jarray = new JSONArray();
		int i = 0;
		for (AdService service : events) {
			if (service.isEmpty()) {
				continue;
			}
			JSONObject jsonObject = service.toJson(pushOver);
			if (jsonObject != null) {
				jarray.put(i++, jsonObject);
			} else {
				if (i == 0) {
					service.readyToReport();
					TorrozaLog.d(s_LogSubTag, "Would block report -- push over");
				}
				break;
			}
		}

		String jsonStr = null;
		if (i != 0) {
			wrapper.put("events", jarray);
			jsonStr = wrapper.toString();
		}
		return jsonStr;
	}

	// uploads the supplied report
	private static class ReportTask extends NonBlockingTimerTask {
		private final String m_Report;

		ReportTask(String report) {
			m_Report = report;
		}

		@Override
		public void runTask() {
			OutputStream os = null;
			HttpURLConnection conn = null;
			int responseCode = -1;

			// Uses the same class lock as the static synchronized methods.
			synchronized (AdReport.class) {
				s_ReportTask = null;
			}
			String urlstr = getReportServlet();
			try {
				URL url = new URL(urlstr);
				// setFollowRedirects is a process-wide static setting, not per connection.
				HttpURLConnection.setFollowRedirects(true);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Connection", "close");
				conn.setRequestMethod("POST");

				if (TorrozaContext.s_UserAgent != null
						&& TorrozaContext.s_UserAgent.length() > 0) {
					conn.setRequestProperty("User-Agent",
							TorrozaContext.s_UserAgent);
				}

				RuleMgr.setCookies(conn);
				os = conn.getOutputStream();
				StringBuilder params = RuleMgr
						.getTorrozaRequestParams();

				// The body is the RuleMgr parameters followed by "&data=" and the raw JSON,
				// encoded as UTF-8.
				params.append("&data").append("=").append(m_Report);

				os.write(params.toString().getBytes("UTF-8"));
				RuleMgr.saveCookies(conn, s_LogSubTag);

				TorrozaLog.vv(s_LogSubTag, m_Report);
				responseCode = conn.getResponseCode();
				TorrozaLog.d(s_LogSubTag, "Report upload status = " + responseCode);
			} catch (Exception e) {
				TorrozaLog.w(s_LogSubTag, "Report upload exception: "
						+ e.getMessage() + ":" + e.toString());
			} finally {
				// responseCode stays -1 when an exception is thrown, so a failed connection rolls back
				// like an error status.
				if (responseCode != HttpURLConnection.HTTP_OK
						&& responseCode != HttpURLConnection.HTTP_CREATED) {
					rollback();
				} else {
					commitCheckPoint();
				}
				if (os != null) {
					try {
						os.close();
					} catch (Exception ex) {
						// ignored
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception ex) {
						// ignored
					}
				}
			}
		}
	}
}
