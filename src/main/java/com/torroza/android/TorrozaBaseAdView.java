/*
 * Abstract RelativeLayout base for ad views. Each constructor passes straight to RelativeLayout,
 * subclasses implement onDisplay, and readyToReport returns false unless overridden.
 */
package com.torroza.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class TorrozaBaseAdView extends RelativeLayout
{
    public TorrozaBaseAdView(Context context)
    {
        super(context);
    }

    protected TorrozaBaseAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected TorrozaBaseAdView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    boolean readyToReport()
    {
        return false;
    }

    public abstract void onDisplay();
}
