// Stand-in for the MobGold SDK (no usable artifact): takes the publisher id; it serves no ads, so nothing reads it.
package com.android.sdk.mobgold;

public class MobManager {
	public static void setPubId(String id) {
	}
}
