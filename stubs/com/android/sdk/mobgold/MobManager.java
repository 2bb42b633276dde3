// Stand-in for the MobGold SDK (no usable artifact): keeps the publisher id.
package com.android.sdk.mobgold;

public class MobManager {
	private static String pubId;

	public static void setPubId(String id) {
		pubId = id;
	}

	public static String getPubId() {
		return pubId;
	}
}
