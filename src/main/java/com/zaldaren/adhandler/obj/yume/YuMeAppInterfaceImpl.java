package com.zaldaren.adhandler.obj.yume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.yume.android.sdk.YuMeAPIInterface;
import com.yume.android.sdk.YuMeAPIInterfaceImpl;
import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;

/**
 * @class			YuMeAppInterfaceImpl
 * @ingroup			Sample
 * @brief			This class wrap YuMePlayer SDK interface specific calls
 */

public class YuMeAppInterfaceImpl implements YuMeAppInterface
{
	//! used for log
	private String TAG = "YuMeSample";
	/**
	 * Shared by all callers. Only the constructor creates it. sdkDeInit clears it and the instance,
	 * so callers get a new instance, and with it a new interface, from getYuMeAppInterfaceImpl().
	 */
	private static YuMeAPIInterface yumeApiInterface	= null;						
	private static YuMeAppInterfaceImpl yumeAppInterfaceImpl	= null;
	/**
	 * playView hosts playback and is finished on end events. activity launches YuMeActivity and
	 * is used for connectivity checks. Each setter overwrites its field.
	 */
	private Activity playView = null;
	private Activity activity;
	/**
	 * Set only by a preroll ADREADY event and never reset here, so one ready event allows every
	 * later playAd.
	 */
	private boolean adDownloaded = false;
	
	/**
	* Default constructor - instantiate YuMeAPIInterfaceImpl
	**/
	private YuMeAppInterfaceImpl()
	{
		if(null == yumeApiInterface)
		{
			yumeApiInterface = new YuMeAPIInterfaceImpl();
		}
	}
	
	/**
	* Return single YuMeAppInterfaceImpl instance
	*
	* @retval		YuMeAppInterfaceImpl instance
	**/
	public static synchronized YuMeAppInterfaceImpl getYuMeAppInterfaceImpl()
	{
		// Lazy singleton; the lock keeps two threads from each building an instance.
		if(null == yumeAppInterfaceImpl)
		{
			yumeAppInterfaceImpl = new YuMeAppInterfaceImpl();
		}
		return yumeAppInterfaceImpl;
	}

	/**
	* @brief		Interface implementation - event listener for YuMeSDK
	*
	* @param blockType YuMeAdBlockType 
	* @param adEvent YuMeAdEvent 
	* @param adEventInfo /c String. This parameter may be zero or more depending on the event fired.
	* @retval		void
	**/
	public void YuMeSDK_EventListener(YuMeAdBlockType blockType, YuMeAdEvent adEvent, String adEventInfo) 	
	{
		switch (adEvent)
    	{
			case YUME_ADEVENT_ADREADY:
    		{
    			if(YuMeAdBlockType.YUME_ADBLOCKTYPE_PREROLL == blockType) {
    				Log.d(TAG, "AD READY (" + adEventInfo + ", Preroll)");
    				// Any info other than "false", including null, counts as ready.
    				if(!"false".equals(adEventInfo)) {
    					adDownloaded = true;
    				}
    			}
    		}
    		break;
    		case YUME_ADEVENT_ADNOTREADY:
    		{
    			if(YuMeAdBlockType.YUME_ADBLOCKTYPE_PREROLL == blockType) {
    				Log.d(TAG, "AD NOT READY (Preroll).");
    			}
				// Only YuMeActivity is finished, so the caller's own activity, set as play view by
				// the adapter, survives these events.
				if(playView != null && playView instanceof YuMeActivity)
				{
					playView.finish();
				}
    		}
    		break;
    		case YUME_ADEVENT_ADPRESENT:
    		{
    			Log.d(TAG, "AD PRESENT");
    		}
    		break;
    		case YUME_ADEVENT_ADABSENT:
    		{
    			Log.d(TAG, "AD ABSENT");
    			if(playView != null && playView instanceof YuMeActivity)
    			{
    				playView.finish();
    			}
    		}
    		break;
    		case YUME_ADEVENT_ADPLAYING:
    		{
    			Log.d(TAG, "AD PLAYING");
    		}
    		break;
    		case YUME_ADEVENT_ADCOMPLETED:
    		{
    			Log.d(TAG, "AD COMPLETED");
    			if(playView != null && playView instanceof YuMeActivity)
    			{
    				playView.finish();
    			}
    		}
    		break;
    		case YUME_ADEVENT_ADERROR:
    		{
    			Log.d(TAG, "AD ERROR");
    			Log.e(TAG, "Error Info: " + adEventInfo);
    			if(playView != null && playView instanceof YuMeActivity)
    			{
    				playView.finish();
    			}
    		}
    		break;
    	}
	}
    
	/**
	* @brief		Interface implementation - SDK for ad container activity
	*
	* @retval		Context
	**/
    public Context getActivityContext()
    {
		// Null until setPlayView has been called.
		if(playView == null)
		{
			return null;
		}
		
        return this.playView;
    }
    
    /**
 	* @brief		Interface implementation - SDK for ad container activity
 	*
 	* @retval		Context
 	**/
	public Context getApplicationContext()
	{
		if(playView == null)
		{
			return null;
		}
		
		return this.playView.getApplicationContext();
    }
    
	/**
	* @brief		Interface implementation - Function returns total height of status bar and action bar 
	*
	* @retval		int
	**/
	public int getStatusBarAndTitleBarHeight()
	{
		int statusBarHeight = 0;
		int titleBarHeight = 0;
		int combinedHeight = 0;
		
		if(playView != null)
		{
			Rect rectangle= new Rect();
			Window window= playView.getWindow();
		    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		    // Status bar height is the top of the visible frame, and the title bar is the gap down
		    // to the content view. Their sum is the content top, e.g. 25 + 48 = 73.
		    statusBarHeight = rectangle.top;
		    int contentViewTop = 
		    	    window.findViewById(Window.ID_ANDROID_CONTENT).getTop(); 
		    titleBarHeight= contentViewTop - statusBarHeight;
		    combinedHeight = statusBarHeight + titleBarHeight;

		    Log.d(TAG, "statusBarHeight: " + statusBarHeight 
		    				+ ", titleBarHeight: " + titleBarHeight);
		    
		}
		
	    return combinedHeight;
	}
	
	/**
    * Function to check whether the phone is connected to any network [to check whether data connection is available]
    *
    * @retval        boolean  
   **/
	public boolean isOnline() {
    	// Uses the activity from setActivity, which must be set first.
    	ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	boolean isConnected = false;
		if(connMgr != null && connMgr.getActiveNetworkInfo() != null) {
    		isConnected = connMgr.getActiveNetworkInfo().isConnectedOrConnecting();
    	}
    	
        return isConnected;
    }
	
	/**
	* @brief		Function used to deinitialize YuMeSDK
	*
	* @retval		void
	**/
	public void sdkDeInit()
	{
		try
		{
			yumeApiInterface.YuMeSDK_DeInit();
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
		}
		// Cleared even when deinit throws, with the instance, so the next getYuMeAppInterfaceImpl() makes both again.
		yumeApiInterface			=	null;
		yumeAppInterfaceImpl		=	null;
	}

	/**
	* @brief		Function used to Initialize YuMeSDK 
	*
	* @retval		void
	**/
	public void sdkInit()
	{
		try
		{
			YuMeAdParams adParams = new YuMeAdParams();
		    
			adParams.adServerUrl = "http://shadow01.yumenetworks.com/";
		    adParams.domainId = "YUME_TEST_DOMAIN_ID";
			adParams.storageSize = 10;
			
			// Registers this object as the SDK's listener; events arrive in YuMeSDK_EventListener.
			yumeApiInterface.YuMeSDK_Init(adParams, this);
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
		}
	}

	public void sdkInit(String userData) 
	{
		try 
		{
			YuMeAdParams adParams = new YuMeAdParams();

			adParams.adServerUrl = "http://plg1.yumenetworks.com/";
			adParams.domainId = "YUME_DOMAIN_ID";
			adParams.storageSize = 10;
			// Caller data is sent as query-string parameters.
			adParams.qsParams = userData;

			yumeApiInterface.YuMeSDK_Init( adParams, this );

		} 
		catch ( YuMeException exception ) 
		{
			Log.e( TAG, "YuMeException: " + exception.getMessage() );
		}
	}
	
	public void sdkInit(String vmapAdUrl, String domainId)
	{
		try
		{
			YuMeAdParams adParams = new YuMeAdParams();
		    
			adParams.adServerUrl = vmapAdUrl;
		    adParams.domainId = domainId;
			// Every init overload uses the same storage size.
			adParams.storageSize = 10;
			
			yumeApiInterface.YuMeSDK_Init(adParams, this);
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
		}
	}

	/**
	* @brief		Function used to Initialize a preroll YuMeAd 
	*
	* @retval		void
	**/
	public void sdkInitAd()
	{
		try
		{
			YuMeAdBlockType blockType = YuMeAdBlockType.YUME_ADBLOCKTYPE_PREROLL;
			// Only preroll blocks are requested, which is why the listener tracks readiness for
			// preroll alone.
			yumeApiInterface.YuMeSDK_InitAd(blockType);
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
		}
	}
	 
	/**
	* @brief		Function YuMeSDK_SetParentView setting container layout and media control 
	*
	* @param container Layout in which ad should be placed
	* @param videoHost VideoView on which ad will be played
	* @param control MediaController to control ad
	* @retval		void
	**/
	public void sdkSetParentView(FrameLayout container, VideoView videoHost, MediaController control)
	{
		try
		{
			yumeApiInterface.YuMeSDK_SetParentView(container, videoHost, control);
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
		}
	}
    
	/**
	* @brief		Function used to show a preroll ad
	*
	* @retval		void
	**/
	public void sdkShowAd()
	{
		try
		{
			YuMeAdBlockType blockType = YuMeAdBlockType.YUME_ADBLOCKTYPE_PREROLL;
			yumeApiInterface.YuMeSDK_ShowAd(blockType);
		}
		catch(YuMeException exception)
		{
			Log.e(TAG, "YuMeException: " + exception.getMessage());
			// Unlike the event listener, this finishes the play view whatever its type.
			if(null != playView)
			{
				playView.finish();
			}
		}
	}
    
	/**
	* @brief		Function used to stop ad playing
	*
	* @retval		void
	**/
	public void sdkStopAd()
	{
		try
		{
			yumeApiInterface.YuMeSDK_StopAd();
		}
		catch(YuMeException exception)
		{
			Log.e("Error", "YuMeException: " + exception.getMessage());
		}
	}

	/*
	 * Set Activity 
	 */
	public void setPlayView(Activity activity)
	{
		// YuMeActivity replaces this value in onCreate, so end events finish the player rather
		// than the caller's activity.
		this.playView = activity;
	}
	
	/**
	* @brief		set Activity 
	* @param activity Activity instance
	*
	* @retval		void
	**/
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	* @brief		To play preloaded yumeAd 
	*
	* @retval		boolean
	**/
	public boolean playAd() {
		boolean result = false;
		
		// Both checks must pass; otherwise nothing starts and false is returned.
		if(adDownloaded && isOnline()) {
			Intent i = new Intent(activity, YuMeActivity.class);
			activity.startActivity(i);
			result = true;
		}
		
		return result;
	}
}
