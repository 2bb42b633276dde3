// Stand-in for the Transpera video ad SDK: what the app tells about the user.
package com.transpera.sdk.android.videoad;

public class UserInfo {
	public double latitude;
	public double longitude;
}
