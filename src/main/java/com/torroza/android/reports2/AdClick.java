package com.torroza.android.reports2;

import com.torroza.android.reports.AdEvent;

/**
 * A click on the ad of a position.
 */
public class AdClick extends AdEvent {
	final String tag;

	public AdClick(String position, String tagId) {
		super(tagId);
		tag = tagId;
	}
}
