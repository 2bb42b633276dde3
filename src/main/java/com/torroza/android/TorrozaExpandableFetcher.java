/*
 * Runs one background ad fetch at a time for a fixed position. getAd stores the context, listener
 * and view, then starts a FetchThread unless one is already running. The thread waits for the user
 * agent, then looks up the position's rule up to 10 times, one second apart. It fetches an OrmmaAd
 * and reports the result through the listener. showAd later hands the stored ad to the context,
 * and run and showAd share the ad and alreadyRunning fields.
 */
package com.torroza.android;

import com.torroza.android.rules.AdMaxPosition;
import com.torroza.android.rules.Rule;

public class TorrozaExpandableFetcher {

    private final String position;
    private TorrozaContext context;
    private OrmmaAd ad;
    private TorrozaExpandableListener listener;
    private TorrozaExpandableAdView adView;
    
    
    public TorrozaExpandableFetcher(String position) {
        this.position = position;
    }
    
    /**
     * Set by getAd before starting the thread and cleared at the end of run; while it is true,
     * getAd ignores calls.
     */
    volatile boolean alreadyRunning = false; 
    
    public void getAd(TorrozaContext context, TorrozaExpandableListener listener, TorrozaExpandableAdView adView) {
    	if(alreadyRunning == false){
    		alreadyRunning = true;
    		// kick off the fetch ad thread;
    		this.context = context;
            this.listener = listener;
            this.adView = adView;
    		new FetchThread().start();
    	}
     
    }
    
    public void showAd(){
    	// The ad is reported and dropped only when the context returns true. The expandable view's
    	// context returns false, so the same ad can be shown again. A context must already be set
    	// by getAd.
    	if(context.showAd(ad)){
    		ad.addDisplayToReport();
    		ad = null; // end-of-life. never handle again.
    	}
    }
 
    private class FetchThread extends Thread {

        public FetchThread() {
        	TorrozaLog.i("Thread is called");
        }

        @Override
		public void run() {
        	
        	alreadyRunning = true;
        	// Any ad from an earlier fetch is discarded before the new fetch begins.
        	ad = null;
        	AdMaxPosition rule;
        	int tries;
        
        	// wait for the user agent
        	synchronized(TorrozaContext.class ){

        		try {
        			// Polls once per second, and wait releases the TorrozaContext.class monitor. An
        			// interrupt ends the wait even if the user agent is still null.
        			while(TorrozaContext.s_UserAgent == null){
        				// Polls once per second; wait releases the class monitor, so other threads
        				// can set the user agent meanwhile.
        				TorrozaContext.class.wait(1000);
        			}
        		}
        		catch (InterruptedException e){
        		}
        		
        		rule = null;
        		tries = 0;
        	}

        	// fetch the rules for this position, retrying up to 10 times
        	while (rule == null && tries < 10){
        		tries++;
        		rule = Rule.getPosition(position);
        		if(rule == null){
        			TorrozaLog.i(position, "No AD fetch rules for position '" + position + "'");

        			try {
        				synchronized (TorrozaExpandableFetcher.this) {
        					
        			        // The wait is on this fetcher's monitor, so the notify in the
        			        // context's failed() cuts it short.
        			        try { TorrozaExpandableFetcher.this.wait(1000); }
        			        catch (InterruptedException e) {
        			        }
        			    }
        			}
        			catch (Exception e){
        			}
        		}
        	}
        	if(rule == null){
        		TorrozaLog.i("No ads");
        	}
        	else
        	{
        		if ((ad == null) && (context!=null)) {
        			// The cast requires the rule to return an OrmmaAd for this context.
        			ad = (OrmmaAd) rule.fetchAd(context, context.getActivity(), true);
        		}
        		
        		if(ad == null){
        			context.failed();
        			// The listener is called on the fetch thread, not the UI thread, and it must
        			// not be null.
        			listener.onFailedToReceiveAd(adView);
        		}
        		else{
        			listener.onReceiveAd(adView);
        			ad.setExpandableListener(listener);
        			// The ad learns its listener and view only after onReceiveAd has returned.
        			ad.setExpandableAdView(adView);
        		}
        	}
        	alreadyRunning = false;
        }
    }
}
