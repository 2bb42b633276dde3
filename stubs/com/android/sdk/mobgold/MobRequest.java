// Stand-in for the MobGold SDK: its banner view, a plain view (the SDK reports nothing back).
package com.android.sdk.mobgold;

import android.app.Activity;
import android.view.View;

public class MobRequest extends View {
	public MobRequest(Activity activity) {
		super(activity);
	}
}
