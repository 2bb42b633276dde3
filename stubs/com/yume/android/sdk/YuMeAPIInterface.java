// Stand-in for the YuMe video ad SDK (no usable artifact): its API.
package com.yume.android.sdk;

import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public interface YuMeAPIInterface {
	void YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface app) throws YuMeException;

	void YuMeSDK_DeInit() throws YuMeException;

	void YuMeSDK_InitAd(YuMeAdBlockType blockType) throws YuMeException;

	void YuMeSDK_SetParentView(FrameLayout container, VideoView video, MediaController control) throws YuMeException;

	void YuMeSDK_ShowAd(YuMeAdBlockType blockType) throws YuMeException;

	void YuMeSDK_StopAd() throws YuMeException;
}
