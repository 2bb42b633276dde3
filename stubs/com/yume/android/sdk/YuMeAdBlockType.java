// Stand-in for the YuMe video ad SDK: where an ad plays.
package com.yume.android.sdk;

public enum YuMeAdBlockType {
	YUME_ADBLOCKTYPE_PREROLL
}
