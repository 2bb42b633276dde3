// Stand-in for the YuMe video ad SDK: what the app gives the SDK.
package com.yume.android.sdk;

import android.content.Context;

public interface YuMeAppInterface {
	void YuMeSDK_EventListener(YuMeAdBlockType blockType, YuMeAdEvent event, String info);

	Context getActivityContext();

	Context getApplicationContext();

	int getStatusBarAndTitleBarHeight();
}
