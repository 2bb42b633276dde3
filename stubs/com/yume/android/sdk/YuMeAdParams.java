// Stand-in for the YuMe video ad SDK: the parameters of the ad server.
package com.yume.android.sdk;

public class YuMeAdParams {
	public String adServerUrl;
	public String domainId;
	public String qsParams;
	public int storageSize;
}
