package com.torroza.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class PlainSwitcher extends FrameLayout implements TorrozaAdSwitcher {

    private View current;

    public PlainSwitcher(Context context) {
        super(context);
    }

    public void addAdView(View adView) {
        // Adding the current view again does nothing, and onDisplay is not repeated. The parent
        // must be a TorrozaBaseAdView.
        if (current != adView) {
            if (current != null) removeView(current);
            current = adView;
            addView(current);
            // Tell the parent ad view that an ad is displayed.
            ((TorrozaBaseAdView) getParent()).onDisplay();
        }
    }

    public boolean animated() {
        return false;
    }

    public View getCurrentView() {
        return current;
    }

    /**
     * Returns the removed view, or null when none was shown.
     */
    public View removeAdView() {
        if (current != null) removeView(current);
        final View v = current;
        current = null;
        return v;
    }

    public void setAnimationType(String type) {
    }
    
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    	if (current != null) {
    		// INVISIBLE on the switcher becomes GONE on the child. Other values are copied as they
    		// are.
    		if (visibility == View.INVISIBLE) {
    			current.setVisibility(View.GONE);
    		}
    		else {
    			current.setVisibility(visibility);
    		}
    	}
    }

}
