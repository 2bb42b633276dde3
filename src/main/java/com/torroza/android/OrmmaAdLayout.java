package com.torroza.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ormma.view.OrmmaView;

public class OrmmaAdLayout extends RelativeLayout {

    private static final int FP = LayoutParams.FILL_PARENT;

    private boolean block;
    private static ArrayList<RelativeLayout> s_List = new ArrayList<RelativeLayout>();

    int m_ID;

    private final AdLayout m_Layout;
    private OrmmaView _ormmaView;
    private OrmmaAd _ad;
    private ADView _webView;
    
    private boolean m_Expanding;
    private boolean m_FixedHeight;
    private volatile RelativeLayout m_Expanded;
    private boolean m_Closing;
    private boolean m_Finished;
    private static volatile int s_Sequence = 0;
    boolean m_ormmaIsReady = false;
    private short originalLeft = -1;
    private short originalTop = -1;
    private short originalRight = -1;
    private short originalBottom = -1;

    /**
     * Instantiates a new layout for an ORMMA ad.
     *
     * @param context
     *            the context
     */
   public OrmmaAdLayout(OrmmaAd ad, Context context) {
	   super(context);
        m_Expanded = null;
        m_Layout = new URLAdLayout();
        init(ad, context);
    }


    private void MM4RM(final WebView view, String url) {
        // A marker counts only when indexOf is above zero, so a URL that starts with "mm4rm="
        // matches none of these branches.
        if (url.indexOf("mm4rm=expand") > 0) {
            // The check and the set of m_Expanding share one lock, so only one expand can be under
            // way. expandAd clears the flag again.
            synchronized (this) {
                if (m_Expanding) {
                    TorrozaLog.d(_ad.getPosition(), "Expand: already expanding");
                    return;
                }
                if (m_Expanded != null) {
                    TorrozaLog.d(_ad.getPosition(), "Expand: already expanded -- ignore");
                    return;
                }
                m_Expanding = true;
            }
            TorrozaLog.v(_ad.getPosition(), "Expand");
            // originalRight stays -1 until the first expand. The first expand records the bounds,
            // and later expands keep that first set for restoreSize.
            if (originalRight == -1) {
                originalLeft = (short) view.getLeft();
                originalTop = (short) view.getTop();
                originalRight = (short) view.getRight();
                originalBottom = (short) view.getBottom();
            }

            // Posting runs expandAd from this view's message queue, after MM4RM has returned.
            post(new Runnable() {
                public void run() {
                    expandAd();
                }
            });
        }
        else if (url.indexOf("mm4rm=collapse") > 0) {
            mm4rmCollapse();
        }
        else if (url.indexOf("mm4rm=click") > 0) {
            mm4rmClick();
        }
    }

    /**
     *    Display the OrmmaAd in its Activity.
     */
    static boolean displayMM4RM(ADView view) {
        
        // With no view given, the first expanded layout still waiting in s_List is shown.
        if (view == null && !s_List.isEmpty()) {
            RelativeLayout rl = s_List.get(0);
            if (rl != null && rl.getChildCount() > 0) {
                view = (ADView)rl.getChildAt(0);
            }
        }

        if (view != null) {
        	Activity activity = (Activity) view.getContext();
        	Intent i = new Intent(activity,TorrozaActivity.class);
            // TorrozaActivity uses this id to claim the layout through getWebView.
            i.putExtra("com.torroza.MM4RM_AdID", view.m_ID);
            activity.startActivity(i);
        }
        return (view != null);
    }


    /**
     * This takes the same lock as MM4RM and onDetachedFromWindow. Both branches clear m_Expanding,
     * so later expand requests are not refused.
     */
    private synchronized void expandAd() {
        if (m_Expanded == null && m_Expanding) {
            // A view can have only one parent, so it must leave this layout before m_Expanded
            // takes it.
            removeView(_webView);
            Activity activity = (Activity) getContext();
            m_Expanded = new RelativeLayout(activity);
            setLayoutParams(m_Expanded, FP, FP);
            m_Expanded.addView(_webView);
            setLayoutParams(_webView, FP, FP);
            // The layout stays in s_List until getWebView claims it by id.
            s_List.add(m_Expanded);
            // The activity is started only when TorrozaActivity.lock() succeeds. Otherwise the
            // layout waits in s_List.
            if (TorrozaActivity.lock()) {
                displayMM4RM(_webView);
            }
            m_Expanding = false;
        }
        else {
            TorrozaLog.v(_ad.getPosition(), "Expand: already expanded");
            m_Expanding = false;
        }
    }


    /**
     *    Finds the expanded layout holding the ADView with the given id,
     *    attaches the Activity to that view and removes the layout from the list.
     */
    static synchronized View getWebView(int id, TorrozaActivity activity) {

        // Every entry in s_List is taken to hold an ADView as child 0. A match is removed, so each
        // layout is handed out once. The result is null when no id matches.
        RelativeLayout result = null;
        
        for (RelativeLayout rl : s_List) {
            ADView view = (ADView) rl.getChildAt(0);
            if (id == view.m_ID) {
                result = rl;
                view.m_TorrozaActivity = activity;
                break;
            }
        }

        if (result != null) {
            s_List.remove(result);
        }
        return result;
    }


    
    /**
     *    Initialize this class.
     *
     * @param context
     *            the context
     */
    private void init(OrmmaAd ad, Context context) {
        _ad = ad;
        _ormmaView = _webView = new ADView(context);
        // block is this layout's own, so building another layout leaves it as it is.
        block = false;
        String html = _ad.getHtml();
        _ormmaView.loadDataFromString(html);
        
        setLayoutParams(_ormmaView, ad.getWidth(), ad.getHeight());
        
        
        
        _ormmaView.setListener(new OrmmaView.OrmmaViewListener() {

			public boolean onReady() {
				TorrozaLog.v("Ormma is ready");
				m_ormmaIsReady = true;
				return false;
			}

			public boolean onEventFired() {
				TorrozaLog.v("Ormma is onEventFired");
				return false;
			}
			
			public boolean onExpand() {
				TorrozaLog.v("Ormma is expanded");
				// block stays true from an Ormma expand until onExpandClose. The handler message
				// is skipped when no handler is available.
				block = true;
				Handler handler = TorrozaAdManager.getHandler();
				if (handler != null) {
				    handler.sendEmptyMessage(1);
				}
				if (_ad.getExpandableListener() != null) {
				    _ad.getExpandableListener().onAdExpand(_ad.getExpandableAdView());
				}
				return false;
			}
			
			public boolean onResize() {
				TorrozaLog.v("Ormma onResize is called");
				return false;
			}
			
			public boolean onResizeClose() {
				TorrozaLog.v("Ormma Resizedclose");
				return false;
			}
			
			public boolean onExpandClose() {
				TorrozaLog.v("Ormma is closed");
				block = false;
				Handler handler = TorrozaAdManager.getHandler();
				if (handler != null) {
				    handler.sendEmptyMessage(2);
				}
				if (_ad.getExpandableListener() != null) {
				    _ad.getExpandableListener().onAdClose(_ad.getExpandableAdView());
				}
				return false;
			}


			public void handleRequest(String url) {
				TorrozaLog.v("Ormma calls url=" + url);
				if (_ad.isMM4RM()) MM4RM(_webView, url);
			}

			@Override
			public void onFinishedLoading() {
				TorrozaLog.v("Ormma onFinishedLoading");
				TorrozaAdSwitcher switcher = _ad.getSwitcher();
    			if (switcher != null) {

    				// The layout reaches the switcher only after loading finishes.
    				switcher.addAdView(OrmmaAdLayout.this);
    			}
			}


			@Override
			public void onBillableEvent() {
				_ad.addClickToReport();
			}


			@Override
			public void onClick() {
				// This counts a click only before onReady. After that, only onBillableEvent
				// reports.
				if (!m_ormmaIsReady) {
					_ad.addClickToReport();
				}
			}

			@Override
			public void onHide() {
				if (_ad.getExpandableListener() != null) {
				    _ad.getExpandableListener().onAdHide(_ad.getExpandableAdView());
				}
			}
		});
       
        
       
        addView(_ormmaView);
    }
    /**
     * Mm4rm click.
     */
    private void mm4rmClick() {
        // Report the click event.
        if (_ad.addClickToReport()) {
            // notifyClick runs only when addClickToReport returns true.
            m_Layout.notifyClick();
        }

        // Open the click URL in a thread of its own that is started
        // immediately and not waited for.
        String clickUrl = _ad.getMM4RMClick();
            
        // Click URLs shorter than 10 characters are ignored.
        if ((clickUrl != null) && (clickUrl.length() >= 10)) {
            new Thread() {
                public void run() {
                    try {
                        URL url = new URL(clickUrl);
                        // This setting is static and applies to every HttpURLConnection in the
                        // process.
                        HttpURLConnection.setFollowRedirects(true);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(5000);
                        con.setReadTimeout(5000);
                        // This asks the server not to keep the connection alive.
                        con.setRequestProperty("Connection", "close");
                        con.connect();
                        con.setConnectTimeout(30000);
                        // getResponseCode sends the request and waits for the status. The body is
                        // never read.
                        TorrozaLog.d("MM4RM Click Status = " + con.getResponseCode());
                        con.disconnect();
                    }
                    catch (Exception e) {
                        TorrozaLog.d("MM4RM Click URL error: " + e.getMessage());
                    }
                }
            }.start();
        }
    }


    /**
     * Mm4rm collapse.
     */
    private void mm4rmCollapse() {
        // Collapse runs once per expansion. m_Closing is cleared only in restoreAdView.
        synchronized (this) {
            if (m_Closing) {
                TorrozaLog.d(_ad.getPosition(), "Collapse: already closing");
                return;
            }
            if (m_Expanded == null) {
                TorrozaLog.d(_ad.getPosition(), "Collapse: already closed -- ignore");
                return;
            }
            m_Closing = true;
        }
        TorrozaLog.v(_ad.getPosition(), "Collapse");
        // An expansion still queued for the screen has no activity to dismiss: it leaves the
        // queue and goes back into this layout.
        synchronized (OrmmaAdLayout.class) {
            if (s_List.remove(m_Expanded)) {
                post(new Runnable() {
                    public void run() {
                        restoreAdView();
                    }
                });
                return;
            }
        }

            //    Dismiss the Activity showing the expanded ad
            //    on that Activity's UI thread.
            _webView.m_TorrozaActivity.runOnUiThread(new Runnable() {
                public void run() {
                    _webView.m_TorrozaActivity.dismiss();
                }
            });
    }

    /**
     * Restore ad view.
     */
    private void restoreAdView() {
        // This does nothing when not expanded, so a second restore is harmless.
        if (m_Expanded != null) {
            //    Now remove the WebView from its temporary parent
            //    and replace it in this layout.
            m_Expanded.removeView(_webView);
            m_Expanded = null;
            // The size is restored before the view is re-added. For example, bounds 0,50,320,100
            // give 320x50 layout params.
            restoreSize(_webView);
            addView(_webView);
    
            forceLayout(); // FORCE layout

            _ad.mm4rmRestored();

            m_Closing = false;
        }
    }


    /**
     * Restore size.
     *
     * @param view the view
     */
    private void restoreSize(View view) {
        // If no expand was recorded, all four bounds are -1, which gives a 0x0 size.
        view.layout(originalLeft, originalTop, originalRight, originalBottom);
        setLayoutParams(view, originalRight - originalLeft, originalBottom - originalTop);
    }


    /**
     * 
     * @param view
     * @param width
     * @param height
     */
    private void setLayoutParams(View view, int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
    }


    /**
     * Gets the layout.
     *
     * @return the layout
     */
    AdLayout getLayout() {
        return m_Layout;
    }
    
    public OrmmaView getOrmmaView() {
    	return _ormmaView;
    }


	public boolean isBlock() {
		return block;
	}
	
	public boolean isExpanded() {
		return _ormmaView.isExpanded();
	}

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        _ormmaView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        _ormmaView.setBackgroundResource(resid);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        _ormmaView.setVisibility(visibility);
    }


    /**
     * Inner class which contains the methods called by AdManager for URL ads
     */
    private class URLAdLayout extends AdLayout {
        @Override
        public void destroyWebView() {
            _ormmaView.destroy();
            // Anything that touches _ormmaView after this gets null.
            _ormmaView = null;
        }

        @Override
        public Ad getAd() {
            return _ad;
        }

        @Override
        public View getView() {
            return OrmmaAdLayout.this;
        }
    }


    /**
     *    WebView that holds the Activity that is associated with it.
     */
    class ADView extends OrmmaView {

        TorrozaActivity m_TorrozaActivity;
        /**
         * The id is unique per ADView within the process. It links the view to its TorrozaActivity.
         */
        int m_ID = s_Sequence++;

        /**
         * Instantiates a new AD view.
         */
		@SuppressWarnings("deprecation")
		public ADView(Context context) {
        	
        	
            super(context);
            
            // true also clears the cache files on disk.
            clearCache(true);
        }

        @Override
        protected void onDetachedFromWindow() {
            // Exceptions are logged so the state checks below still run.
            try {
                super.onDetachedFromWindow();
            }
            catch (Exception e) {
                TorrozaLog.i("onDetachedFromWindow exception caught");
            }
            synchronized (OrmmaAdLayout.this) {
                //    The order of these checks is important.
                //    ALWAYS check "m_Expanding" first.
                if (m_Expanding) {
                    // A detach during expansion is expandAd moving the view into m_Expanded, not a
                    // close.
                    return;
                }
                if (m_Expanded == null) {
                    return;  // WebView not re-parented
                }
                if (!m_Closing)  {
                    //    NOT already closing, i.e. AdSpace did
                    //    not call dismiss. Must be BACK button.
                    m_Closing = true;
                    TorrozaLog.v(_ad.getPosition(), "BACK Key");
                }
            }
           
            // Restoring is deferred until the detach callback has returned.
            OrmmaAdLayout.this.post(new Runnable() {
                public void run() {
                    restoreAdView();
                }
            });
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //    Use the data member and NOT the URL protocol to tell
                //    if the WebView is expanded.
                if (m_Expanded != null) {
                    TorrozaLog.v(_ad.getPosition(), "BACK key closes MM4RM");
                    mm4rmCollapse();
                }
            }
            // BACK still goes on to the WebView's own handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
