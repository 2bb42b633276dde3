/*
 * Persists ad-network requests, clicks and displays in three SQLite tables so report data survives
 * a restart, and rebuilds it on start. start() creates the single instance once, between
 * AdReport2.restoring() and commitRestore(). The constructor compiles reusable insert and delete
 * statements, then reads every stored row back into the AdService2 that AdReport2.findService
 * returns. The static insert methods each write one row and hand the new row id back to the
 * caller's object, and commitCheckPoint later deletes rows up to given ids. All static entry
 * points are synchronized on the class, so the shared compiled statements are used by one thread
 * at a time.
 */
package com.torroza.android.reports2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaLog;

public class ReportMgr2 {
	
	private final static String s_LogSubTag	= "Database";

	/**
	 * Table and column names; every table keys rows on seq, an INTEGER PRIMARY KEY, so the row id
	 * returned by an insert equals the stored seq value that commitCheckPoint compares against.
	 */
	private final static String REQUEST_TABLE 	= "reqTable";
	private final static String POSITION 		= "pos";
	private final static String SEQUENCE 		= "seq";
	private final static String POS_SEQ 		= "posSeq";
	private final static String TIMESTAMP 		= "ts";
	private final static String RESPONSE_TIME 	= "respTime";
	private final static String STATUS 			= "st";
	private final static String SOURCE 			= "source";
	private final static String TAGID 			= "tagId";
	private final static String BUYER 			= "buyer";
	private final static String PRU 		 	= "pru";
	
	/**
	 * Type suffixes appended directly after a column name, which is why each starts with a space.
	 */
	private final static String TEXT 			= " TEXT";
	private final static String INTEGER 		= " INTEGER";
	private final static String PRIMARY_KEY 	= " INTEGER PRIMARY KEY";
	
	private final static String SEQUENCE_TYPE 	= " INTEGER PRIMARY KEY";
	private final static String POS_SEQ_TYPE 	= " INTEGER";
	private final static String POS_TYPE 		= " TEXT";
	private final static String TIMESTAMP_TYPE 	= " INTEGER";
	private final static String RESPONSE_TIME_TYPE = " INTEGER";
	private final static String STATUS_TYPE 	= " INTEGER";
	private final static String SOURCE_TYPE 	= " TEXT";
	private final static String TAGID_TYPE	 	= " TEXT";
	private final static String BUYER_TYPE	 	= " TEXT";
	private final static String PRU_TYPE	 	= " TEXT";
	
	private final static String CLICK_TABLE 	= "clickTable";
	
	private final static String DISPLAY_TABLE 	= "diplayTable";

	private static class OpenHelper extends SQLiteOpenHelper {
		
		private static final int DATABASE_VERSION = 10;
		/**
		 * Evaluated once when OpenHelper is first loaded, so the file name follows whatever
		 * getDCN() returned at that moment.
		 */
		private static final String DATABASE_NAME = "Torroza_"+TorrozaAdManager.getDCN()+"_Cache.db";
		
		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase dbase) {
			// The request table also has buyer and pru columns, which insertRequestStmt never
			// fills, so they stay NULL.
			dbase.execSQL("CREATE TABLE "+REQUEST_TABLE+"("
					+SEQUENCE+SEQUENCE_TYPE
					+","+POSITION		+TEXT
					+","+POS_SEQ		+POS_SEQ_TYPE
					+","+STATUS			+STATUS_TYPE
					+","+TIMESTAMP		+TIMESTAMP_TYPE
					+","+RESPONSE_TIME	+RESPONSE_TIME_TYPE
					+","+TAGID			+TAGID_TYPE
					+","+BUYER			+BUYER_TYPE
					+","+PRU			+PRU_TYPE
					+")");

			dbase.execSQL("CREATE TABLE "+CLICK_TABLE+"("
					+SEQUENCE+SEQUENCE_TYPE
					+","+POSITION		+TEXT
					+","+POS_SEQ		+POS_SEQ_TYPE
					+","+TIMESTAMP		+TIMESTAMP_TYPE
					+","+TAGID			+TAGID_TYPE
					+")");
			
			dbase.execSQL("CREATE TABLE "+DISPLAY_TABLE+"("
					+SEQUENCE+SEQUENCE_TYPE
					+","+POSITION		+TEXT
					+","+POS_SEQ		+POS_SEQ_TYPE
					+","+TIMESTAMP		+TIMESTAMP_TYPE
					+","+TAGID			+TAGID_TYPE
					+","+BUYER			+BUYER_TYPE
					+","+PRU			+PRU_TYPE
					+")");
	}

		@Override
		public void onUpgrade(SQLiteDatabase dbase, int oldVersion, int newVersion) {
			Log.i("Re-created DB");
			// Any version change that reaches onUpgrade discards all stored report rows instead of
			// migrating them.
			dbase.execSQL("DROP TABLE IF EXISTS "+REQUEST_TABLE);
			dbase.execSQL("DROP TABLE IF EXISTS "+CLICK_TABLE);
			dbase.execSQL("DROP TABLE IF EXISTS "+DISPLAY_TABLE);
			onCreate(dbase);
		}
	}

	/**
	 * Single instance set by start(); the insert methods use it directly, so start() has to run
	 * before any of them.
	 */
	private static ReportMgr2 s_ReportMgr = null;
	private final Context context;
	private final SQLiteDatabase writer;
	private final SQLiteDatabase reader;
	/**
	 * Compiled once and reused; bound values persist between executions until rebound or cleared.
	 */
	private final SQLiteStatement insertRequestStmt;
	private final SQLiteStatement insertEventStmt;
	private final SQLiteStatement insertDisplayStmt;
	private final SQLiteStatement deleteRequestsStmt;
	private final SQLiteStatement deleteEventsStmt;
	private final SQLiteStatement deleteDisplayStmt;

	private ReportMgr2(Context context) {
	    this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.writer = openHelper.getWritableDatabase();
		this.reader = openHelper.getReadableDatabase();
		
		final String reportString = "insert into " + REQUEST_TABLE + "(" + 
				POSITION + "," + POS_SEQ + "," + STATUS + "," +
				TIMESTAMP + "," + RESPONSE_TIME + "," + TAGID + ")" +
			" values(?,?,?,?,?,?)";
		this.insertRequestStmt = writer.compileStatement(reportString);
		
		final String clickString = "insert into " + CLICK_TABLE + "(" + 
		POSITION + "," + POS_SEQ + "," + TIMESTAMP + "," + TAGID + ")" +
			" values(?,?,?,?)";
		this.insertEventStmt = writer.compileStatement(clickString);
		
		final String dispString = "insert into " + DISPLAY_TABLE + "(" + 
		POSITION + "," + POS_SEQ + "," + TIMESTAMP + "," + TAGID + 
		"," + BUYER + "," + PRU + ")" +
			" values(?,?,?,?,?,?)";
		this.insertDisplayStmt = writer.compileStatement(dispString);
		
		
		// Each delete removes every row whose seq is at or below the bound id, e.g. binding 5
		// removes rows 1 to 5 and keeps row 6 onward.
		this.deleteRequestsStmt = writer.compileStatement("delete from "+REQUEST_TABLE+" WHERE "+SEQUENCE+"<=?");
		this.deleteEventsStmt = writer.compileStatement("delete from "+CLICK_TABLE+" WHERE "+SEQUENCE+"<=?");
		this.deleteDisplayStmt = writer.compileStatement("delete from "+DISPLAY_TABLE+" WHERE "+SEQUENCE+"<=?");

		selectAll();
	}

	public static synchronized void start(Context context) {
		// Later calls do nothing, so the context from the first call is the one kept.
		if( s_ReportMgr == null ) {
			// restoring() must come before construction because the constructor's selectAll feeds
			// stored rows into AdReport2; commitRestore() follows once all three tables are read.
			AdReport2.restoring();
			s_ReportMgr = new ReportMgr2(context);
			AdReport2.commitRestore();
		}	
	}
	
	/**
	 * Does nothing before start(). The three ids apply independently, one per table, each as an
	 * inclusive upper bound.
	 */
	static synchronized void commitCheckPoint(int rSeq, int cSeq, int dSeq) {
		if( s_ReportMgr != null ) {
			s_ReportMgr.deleteRequestsStmt.bindLong(1, rSeq);
			s_ReportMgr.deleteRequestsStmt.execute();
			
			s_ReportMgr.deleteEventsStmt.bindLong(1, cSeq);
			s_ReportMgr.deleteEventsStmt.execute();
			
			s_ReportMgr.deleteDisplayStmt.bindLong(1, dSeq);
			s_ReportMgr.deleteDisplayStmt.execute();
			Log.i("deleted records, r:"+rSeq+" c:"+cSeq+" d:"+dSeq);
		}
	}

	public static synchronized void insert( AdService2 service, AdNetRequest request ) {
		SQLiteStatement stmt = s_ReportMgr.insertRequestStmt;
		stmt.bindString(1, service.position);
		stmt.bindLong(2, service.m_ServiceID);
		stmt.bindLong(3, request.m_Status);
		stmt.bindLong(4, request.m_Timestamp);
		stmt.bindLong(5, request.responseTime);
		stmt.bindString(6, request.tagId);
		// executeInsert returns the new row id, which equals seq; it is narrowed to int and stored
		// so a later checkpoint can name this row.
		request.adSequence = (int) stmt.executeInsert();
		Log.d("insert record adnet: "+service.m_ServiceID+" tag:"+request.tagId+" status:"+request.m_Status+" objSeq:"+request.objSeq+" adSeq:"+request.adSequence);
	}

	public static synchronized void insert( AdService2 service, AdClick event ) {
		// Rows without a tag or position are skipped entirely, and clickSequence is left
		// unchanged.
		if( event.tag != null && service.position != null) {
			// All four parameters are bound on every call, so earlier bindings cannot leak into
			// this row.
			SQLiteStatement stmt = s_ReportMgr.insertEventStmt;
			stmt.bindString(1, service.position);
			stmt.bindLong(2, service.m_ServiceID);
			stmt.bindLong(3, event.timestamp);
			stmt.bindString(4, event.tag);
			event.clickSequence = (int) stmt.executeInsert();
			Log.d("insert record click: "+service.m_ServiceID+" tag: "+event.tag+"pos: "+service.position);
		}
	}
	
	/**
	 * start() must have run first; position must not be null. A null tag, buyer or pru is stored
	 * as NULL, since the bindings of the previous display are cleared first.
	 */
	public static synchronized void insert( AdService2 service, AdDisplay event ) {
		SQLiteStatement stmt = s_ReportMgr.insertDisplayStmt;
		stmt.clearBindings();
		stmt.bindString(1, service.position);
		stmt.bindLong(2, service.m_ServiceID);
		stmt.bindLong(3, event.timestamp);
		if( event.tag != null ) {
			stmt.bindString(4, event.tag);
		}
		if( event.buyer != null ) {
			stmt.bindString(5, event.buyer);
		}
		if( event.pru != null ) {
			stmt.bindString(6, event.pru);
		}
		event.dispSequence = (int) stmt.executeInsert();
		Log.d("insert record display: "+service.m_ServiceID+" tag: "+event.tag+"pos: "+service.position);
	}

	/**
	 * Order matters: requests set each service's timestamp, which the click and display readers
	 * use to derive a response time. An exception in any reader is only logged and stops the
	 * readers after it.
	 */
	private void selectAll() {
		try {
			readRequests();
			readClicks();
			readDisplays();
		} catch (Exception e) {
			TorrozaLog.w(s_LogSubTag, e.getMessage()+":"+e.toString());
		}
	}

	private void readRequests() {
		String[] columns = {
				SEQUENCE, POSITION, POS_SEQ, STATUS, TIMESTAMP, RESPONSE_TIME, TAGID
		};
		Cursor cursor = reader.query(REQUEST_TABLE, columns, null, null, null, null, null);
		// moveToFirst returns false on an empty table, which skips the loop.
		if (cursor.moveToFirst()) {
			do {
				int columnIndex = 0;
				int sequence = cursor.getInt(columnIndex++);
				String pos = cursor.getString(columnIndex++);
				int posSeq = cursor.getInt(columnIndex++);
				int status = cursor.getInt(columnIndex++);
				long tstamp = cursor.getLong(columnIndex++);
				int respTime = cursor.getInt(columnIndex++);
				String tagId = cursor.getString(columnIndex++);

				AdNetRequest msgReq = new AdNetRequest(status, tstamp, tagId);
				msgReq.adSequence = sequence;
				msgReq.responseTime = respTime;

				AdService2 msgSvc = AdReport2.findService(pos, posSeq);
				// Each row overwrites status, so the service ends with the status of the last
				// request row the cursor returns.
				msgSvc.status = status;
				if( msgSvc.timestamp == -1 )	/* keep the first timestamp read */
					msgSvc.timestamp = tstamp;

				// Response time is measured from the first row's timestamp: with a first row at ts
				// 1000, respTime 200 and a later row at ts 1500, respTime 300, this gives 300 +
				// 500 = 800, which replaces 200 as the longest.
				int load_resp_time = (int)(respTime + (tstamp - msgSvc.timestamp)); 
				if( load_resp_time > msgSvc.responseTime)
					msgSvc.responseTime = load_resp_time;	/* load the longest response Time */
				msgSvc.restored = true;	/* set restore flag */
				msgSvc.addAdNetRequest(msgReq);

				Log.d("read record adnet: "+posSeq+" tag: "+tagId+"status: "+status);
			} while (cursor.moveToNext());
		}
		if( cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	private void readClicks() {
		String[] columns = {
				SEQUENCE, POSITION, POS_SEQ, TIMESTAMP, TAGID
		};
		Cursor cursor = reader.query(CLICK_TABLE, columns, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			int i=0;
			do {
				int columnIndex = 0;
				int sequence = cursor.getInt(columnIndex++);
				String pos = cursor.getString(columnIndex++);
				int seq = cursor.getInt(columnIndex++);
				long tstamp = cursor.getLong(columnIndex++);
				String tag = cursor.getString(columnIndex++);
				AdClick msg = new AdClick(pos,tag);
				msg.timestamp = tstamp;
				msg.clickSequence = sequence;
				AdService2 msgSvc = AdReport2.findService(pos, seq);
				msgSvc.status = 1;	/* mark as successful */
				// A response time is derived only if no request row set one, as the gap from the
				// service timestamp; e.g. service timestamp 1000 and a click at 1700 give 700.
				if( msgSvc.responseTime == -1 )
					msgSvc.responseTime = (int)(tstamp - msgSvc.timestamp);
				msgSvc.addClickEvent(msg);
				Log.d("read click record: "+seq+" tag: "+tag);
				i++;
			} while (cursor.moveToNext());
			Log.d("read total " + i +" click records");

		}
		if( cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private void readDisplays() {
		String[] columns = {
				SEQUENCE, POSITION, POS_SEQ, TIMESTAMP, TAGID, BUYER, PRU
		};
		Cursor cursor = reader.query(DISPLAY_TABLE, columns, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				int columnIndex = 0;
				int sequence = cursor.getInt(columnIndex++);
				String pos = cursor.getString(columnIndex++);
				int seq = cursor.getInt(columnIndex++);
				long tstamp = cursor.getLong(columnIndex++);
				String tag = cursor.getString(columnIndex++);
				AdDisplay msg = new AdDisplay(pos,tag);
				msg.timestamp = tstamp;
				msg.dispSequence = sequence;
				msg.buyer = cursor.getString(columnIndex++);
				msg.pru = cursor.getString(columnIndex++);
				AdService2 msgSvc = AdReport2.findService(pos, seq);
				msgSvc.status = 1;	/* mark as successful */
				// Same fallback as in readClicks; it applies only when neither requests nor
				// earlier clicks set a response time.
				if( msgSvc.responseTime == -1 )
					msgSvc.responseTime = (int)(tstamp - msgSvc.timestamp);
				msgSvc.addDisplayEvent(msg);
				Log.d("read record click: "+seq+" tag: "+tag);
			} while (cursor.moveToNext());
		}
		if( cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
