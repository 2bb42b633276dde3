package com.torroza.android.reports2;

import com.torroza.android.reports.AdRequest;

/**
 * One ad network request of a service: the older AdRequest with no source of its own (the
 * service carries the MM4RM source).
 */
public class AdNetRequest extends AdRequest {
	/** Sequence of the object within its service, for the log. */
	int objSeq;

	public AdNetRequest(int receiveStatus, long tsStart, String tagId) {
		super(receiveStatus, tsStart, tagId, null);
	}
}
