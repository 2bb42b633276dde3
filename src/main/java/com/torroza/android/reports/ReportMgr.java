/*
 * Stores ad requests and click events in SQLite so that unsent report data outlives the process.
 * start builds the single instance once. It marks AdReport as restoring, opens the database, reads
 * every stored request and then every stored event back into AdService objects through
 * AdReport.findService, and finally calls AdReport.commitRestore. The insert methods write one row
 * each and copy the generated row id into adSequence or clickSequence. commitCheckPoint deletes
 * rows whose id is at or below the bounds it is given after an upload succeeds. insert needs start
 * to have run first, whereas commitCheckPoint does nothing before start.
 */
package com.torroza.android.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaLog;

public class ReportMgr {

	private static final String s_LogSubTag = "Database";

	/**
	 * Set only by start; insert dereferences it without a null check.
	 */
	private static ReportMgr s_ReportMgr = null;

	/**
	 * INTEGER PRIMARY KEY makes seq the SQLite row id, which executeInsert returns and the delete
	 * statements compare against.
	 */
	private static final String ID = "seq";
	private static final String SEQUENCE_TYPE = " INTEGER PRIMARY KEY";
	private static final String POSITION = "pos";
	private static final String POS_TYPE = " TEXT";
	private static final String POS_SEQ = "posSeq";
	private static final String POS_SEQ_TYPE = " INTEGER";
	private static final String TYPE = "type";
	private static final String TYPE_TYPE = " INTEGER";
	private static final String STATUS = "st";
	private static final String STATUS_TYPE = " INTEGER";
	private static final String RESPONSE_TIME = "respTime";
	private static final String RESPONSE_TIME_TYPE = " INTEGER";
	private static final String TIMESTAMP = "ts";
	private static final String TIMESTAMP_TYPE = " INTEGER";
	private static final String TAGID = "tagId";
	private static final String TAGID_TYPE = " TEXT";

	private static final String REQUEST_TABLE = "reqTable";
	private static final String EVENT_TABLE = "eventTable";

	/**
	 * This helper class manages SQL databases.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {
		/**
		 * Built from getDCN() when the class initializes, so each value gets its own cache file.
		 */
		private static final String DATABASE_NAME = "Torroza_"
				+ TorrozaAdManager.getDCN() + "_Cache.db";
		/**
		 * Raising this value triggers onUpgrade, which discards every stored row.
		 */
		private static final int DATABASE_VERSION = 4;

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("CREATE TABLE "
					+ REQUEST_TABLE
					+ "("
					+ (ID + SEQUENCE_TYPE + "," + POSITION + POS_TYPE + ","
							+ POS_SEQ + POS_SEQ_TYPE + "," + STATUS + STATUS_TYPE
							+ "," + TIMESTAMP + TIMESTAMP_TYPE + ","
							+ RESPONSE_TIME + RESPONSE_TIME_TYPE + "," + TAGID
							+ TAGID_TYPE) + ")");

			db.execSQL("CREATE TABLE "
					+ EVENT_TABLE
					+ "("
					+ (ID + SEQUENCE_TYPE + "," + POSITION + POS_TYPE + ","
							+ POS_SEQ + POS_SEQ_TYPE + "," + TYPE + TYPE_TYPE
							+ "," + TIMESTAMP + TIMESTAMP_TYPE + "," + TAGID + TAGID_TYPE)
							+ ")");
		}

		/**
		 * Any version change drops both tables and recreates them empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			TorrozaLog.w(s_LogSubTag, "Re-created");

			db.execSQL("DROP TABLE IF EXISTS " + REQUEST_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);

			onCreate(db);
		}
	}

	private final Context context;
	private final SQLiteDatabase reader, writer;

	private final SQLiteStatement insertRequestStmt;
	private final SQLiteStatement insertEventStmt;
	/**
	 * Example: binding 5 deletes rows with seq 1 through 5 and keeps row 6.
	 */
	private final SQLiteStatement deleteRequestsStmt;
	private final SQLiteStatement deleteEventsStmt;

	private ReportMgr(Context ctx) {

		context = ctx;
		OpenHelper helper = new OpenHelper(this.context);
		writer = helper.getWritableDatabase();
		reader = helper.getReadableDatabase();
		insertRequestStmt = writer
				.compileStatement("insert into "
						+ REQUEST_TABLE
						+ "("
						+ (POSITION + "," + POS_SEQ + "," + STATUS + ","
								+ TIMESTAMP + "," + RESPONSE_TIME + "," + TAGID)
						+ ") values(?,?,?,?,?,?)");
		insertEventStmt = writer.compileStatement("insert into " + EVENT_TABLE
				+ "(" + (POSITION + "," + POS_SEQ + "," + TYPE + "," + TIMESTAMP + "," + TAGID) + ") "
				+ "values(?,?,?,?,?)");
		deleteRequestsStmt = writer.compileStatement("delete from "
				+ REQUEST_TABLE + " WHERE " + ID + "<=?");
		deleteEventsStmt = writer.compileStatement("delete from " + EVENT_TABLE
				+ " WHERE " + ID + "<=?");

		selectAll();
	}

	/**
	 * A bound of 0 or -1 deletes nothing, because SQLite assigns positive row ids.
	 */
	static synchronized void commitCheckPoint(int maxSeq, int maxClickSeq) {
		if (s_ReportMgr != null) {
			SQLiteStatement stmt = s_ReportMgr.deleteRequestsStmt;
			stmt.bindLong(1, maxSeq);
			stmt.execute();

			stmt = s_ReportMgr.deleteEventsStmt;
			stmt.bindLong(1, maxClickSeq);
			stmt.execute();
		}
	}

	public static synchronized void insert(AdService slot, AdEvent event) {
		SQLiteStatement stmt = s_ReportMgr.insertEventStmt;
		stmt.bindString(1, slot.position);
		stmt.bindLong(2, slot.m_ServiceID);
		stmt.bindLong(3, event.type);
		stmt.bindLong(4, event.timestamp);
		stmt.bindString(5, event.tagId);

		// The returned row id is narrowed to int and later serves as the click checkpoint.
		event.clickSequence = (int) stmt.executeInsert();
	}

	public static synchronized void insert(AdService slot,
			AdRequest request) {

		SQLiteStatement stmt = s_ReportMgr.insertRequestStmt;
		stmt.bindString(1, slot.position);
		stmt.bindLong(2, slot.m_ServiceID);
		stmt.bindLong(3, request.m_Status);
		stmt.bindLong(4, request.m_Timestamp);
		stmt.bindLong(5, request.responseTime);
		stmt.bindString(6, request.tagId);

		// The row id becomes adSequence, which the upload checkpoint is compared against.
		request.adSequence = (int) stmt.executeInsert();
	}

	/**
	 * Runs after readRequests, so findService usually returns the services those requests created.
	 * Every stored click forces the service status to 1.
	 */
	private void readEvents() {
		String[] cols = new String[] { ID, POSITION, POS_SEQ, TYPE, TIMESTAMP, TAGID };

		// all rows of the event table
		Cursor cur = reader.query(EVENT_TABLE,
				cols,
				null,
				null,
				null,
				null,
				null
		);

		// moveToFirst returns false on an empty table, so the loop is skipped.
		if (cur.moveToFirst()) {

			int nID, nPosSeq, nType;
			long posTime;
			String pos, tagID;
			do {
				int colIndex = 0;
				nID = cur.getInt(colIndex++);
				pos = cur.getString(colIndex++);
				nPosSeq = cur.getInt(colIndex++);
				nType = cur.getInt(colIndex++);
				posTime = cur.getLong(colIndex++);
				tagID = cur.getString(colIndex++);

				// rebuild the stored click event
				AdEvent adClick = new AdEvent(tagID);
				// Keeping the row id lets commitCheckPoint delete this row once its upload
				// succeeds.
				adClick.clickSequence = nID;
				adClick.type = nType;
				adClick.timestamp = posTime;

				AdService slot = AdReport.findService(pos, nPosSeq);
				slot.status = 1;
				// Responses are filled in only if no request has already set one.
				if (slot.responseTime == -1) {
					slot.responseTime = (int) (posTime - slot.timestamp);
				}

				// we've answered the question already if we got here
				// so lets consolidate it all into one.
				slot.addEvent(adClick);

			} while (cur.moveToNext());

		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
	}

	private void readRequests() {
		String[] cols = new String[] { ID, POSITION, POS_SEQ, STATUS,
				TIMESTAMP, RESPONSE_TIME, TAGID };

		// all rows of the request table
		Cursor cur = reader.query(REQUEST_TABLE,
				cols,
				null,
				null,
				null,
				null,
				null
		);

		if (cur.moveToFirst()) {
			int nID, nPosSeq, nSt, respTime;
			long ts;
			String pos, tagID;
			do {
				int colIndex = 0;
				nID = cur.getInt(colIndex++);
				pos = cur.getString(colIndex++);
				nPosSeq = cur.getInt(colIndex++);
				nSt = cur.getInt(colIndex++);
				ts = cur.getLong(colIndex++);
				respTime = cur.getInt(colIndex++);
				tagID = cur.getString(colIndex++);

				// Source is null because the table has no source column; responseTime is then
				// replaced with the stored value.
				AdRequest record = new AdRequest(nSt, ts, tagID, null);
				record.adSequence = nID;
				record.responseTime = respTime;

				AdService service = AdReport.findService(pos, nPosSeq);
				// the service takes the status of the latest stored request
				service.status = nSt;

				// The report time could be earlier than the database
				// timestamp(the service could just be restored)
				if (service.timestamp == -1) {
					service.timestamp = ts;
				}
				// Example: service timestamp 1000, request ts 3000 and respTime 500 give 2500. The
				// larger value is kept, so responseTime spans from the service start to the end of
				// its latest request.
				int respTimeTmp = (int) (respTime + (ts - service.timestamp));

				if (respTimeTmp > service.responseTime) {
					service.responseTime = respTimeTmp;
				}

				service.addRequest(record);

			} while (cur.moveToNext());

		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
	}

	/**
	 * An exception is logged and stops the restore, leaving whatever services were already rebuilt
	 * in AdReport.
	 */
	private void selectAll() {

		try {
			readRequests();
			readEvents();
		} catch (Exception e) {
			TorrozaLog
					.w(s_LogSubTag, e.getMessage() + ":" + e.toString());
		}
	}

	/**
	 * restoring() is set before the constructor reads rows, so AdReport.isRestoring() is true
	 * while they are read. Only the first call does any work.
	 */
	public static synchronized void start(Context ctx) {
		if (s_ReportMgr == null) {
			AdReport.restoring();

			s_ReportMgr = new ReportMgr(ctx);

			AdReport.commitRestore();
		}
	}

}
