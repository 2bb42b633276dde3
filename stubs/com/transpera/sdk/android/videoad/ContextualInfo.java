// Stand-in for the Transpera video ad SDK: what the app tells about itself.
package com.transpera.sdk.android.videoad;

import java.util.ArrayList;
import java.util.List;

public class ContextualInfo {
	public final List<String> category = new ArrayList<String>();
	final int pid;
	final String appId;
	final String url;

	public ContextualInfo(int pid, String appId, String url) {
		this.pid = pid;
		this.appId = appId;
		this.url = url;
	}
}
