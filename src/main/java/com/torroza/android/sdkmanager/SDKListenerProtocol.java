package com.torroza.android.sdkmanager;

/**
 * The names of an SDK's listener callbacks, so GenericSDKAd can answer them whatever the SDK's
 * listener type.
 */
public interface SDKListenerProtocol {
    String getOnReceiveAdMethodName();

    String getOnFailedToReceiveAdMethodName();

    String getOnFullScreenMethodName();

    String getOnDismissScreenMethodName();

    String getOnLeaveApplicationMethodName();
}
