/*
 * Loads one ad for an AdLayout and passes the result to the layout's showReceivedAd. It first
 * pushes its stored text and background colours into the layout's AdManager so the generated CSS
 * uses them. The layout is held weakly so a pending task does not keep it alive. getAd does
 * blocking network I/O on whatever thread runs this.
 */
package com.zaldaren.ad;

import java.lang.ref.WeakReference;

public class LoadAdRunnable implements Runnable
{
	private int mAge;
	private String mGender;
	private String mLatitude;
	private String mLongitude;
	private WeakReference<AdLayout> adLayoutReference;
	private int mTextColor;
	private int mBgColor;
	
	public LoadAdRunnable(AdLayout adLayout, int textColor, int bgColor, int age, String gender, String latitude, String longitude)
	{
		adLayoutReference = new WeakReference<AdLayout>(adLayout);
		mTextColor = textColor;
		mBgColor = bgColor;
		mAge = age;
		mGender = gender;
		mLatitude = latitude;
		mLongitude = longitude;
	}
	
	@Override
	public void run()
	{
		AdLayout adLayout = adLayoutReference.get();
		
		// If the layout has been collected or has no manager, the load is dropped silently.
		if(adLayout != null && adLayout.getAdManager() != null)
		{
			adLayout.getAdManager().setFontColor(mTextColor);
			adLayout.getAdManager().setBGColor(mBgColor);
			// The result is "" when there is no ad or an error occurs, and showReceivedAd receives
			// that value unchanged.
			adLayout.showReceivedAd(adLayout.getAdManager().getAd(mAge, mGender, mLatitude, mLongitude));
		}
	}
}
