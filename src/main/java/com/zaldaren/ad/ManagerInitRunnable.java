/*
 * Creates the AdManager for an AdLayout on first run, using the device ID and default ad size
 * taken from the layout's Activity together with the stored app settings. It does nothing if the
 * layout or its Activity has been collected, or if a manager already exists. Because the manager
 * is attached before its user agent is set, getAdManager returns the new instance when
 * setUserAgent is called.
 */
package com.zaldaren.ad;

import android.app.Activity;

import com.zaldaren.ad.utils.AdUtils;

import java.lang.ref.WeakReference;

public class ManagerInitRunnable implements Runnable
{
	private String userID;
	private String appID;
	private String appVersion;
	private int textColor;
	private int order;
	private boolean testMode;
	private WeakReference<AdLayout> adLayoutReference;
	
	public ManagerInitRunnable(AdLayout adLayout, String userID, String appID, String appVersion, int textColor, int order, boolean testMode)
	{
		adLayoutReference = new WeakReference<AdLayout>(adLayout);
		this.userID = userID;
		this.appID = appID;
		this.appVersion = appVersion;
		this.textColor = textColor;
		this.order = order;
		this.testMode = testMode;
	}
	
	@Override
	public void run()
	{
		AdLayout adLayout = adLayoutReference.get();
		
		if(adLayout != null)
		{
			Activity activity = adLayout.getActivityReference().get();
			
			if(activity != null)
			{
				// This null check keeps repeated runs from replacing an existing manager and
				// losing its colours or refresh state.
				if(adLayout.getAdManager() == null)
				{	
					adLayout.setAdManager(new AdManager(AdUtils.getAndroidID(activity), userID, appID, AdUtils.getDefaultWidth(activity), AdUtils.getDefaultHeight(activity), appVersion, textColor, order, testMode));
					adLayout.getAdManager().setUserAgent(adLayout.getUserAgent());					
				}
			}
		}
	}

}
