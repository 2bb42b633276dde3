// Stand-in for ORMMA's ad view (org.ormma.view.OrmmaView): not the real ORMMA library. It is a
// WebView that loads the ad HTML and tells its listener the page finished loading and ORMMA is
// ready (posted on the main looper, as a page load would). The ad's script reaches the view
// through the JavaScript object "ormma" (expand, close, open); a link the page follows goes to the
// listener's handleRequest. open(url), and a link to another page, count a billable click and open
// that page in the browser; a link within the ad's own page (a "#..." fragment, such as the
// "#mm4rm=expand" markers) only reaches handleRequest. Nothing is rendered beyond what the host's
// WebView does.
package org.ormma.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OrmmaView extends WebView {

    public interface OrmmaViewListener {
        boolean onReady();

        boolean onEventFired();

        boolean onExpand();

        boolean onResize();

        boolean onResizeClose();

        boolean onExpandClose();

        void handleRequest(String url);

        void onFinishedLoading();

        void onBillableEvent();

        void onClick();

        void onHide();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OrmmaViewListener listener;
    private boolean expanded;

    public OrmmaView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "ormma");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Uri.parse(url).getFragment() == null) {
                    openPage(url);
                } else if (listener != null) {
                    listener.handleRequest(url);
                }
                return true;
            }
        });
    }

    public void setListener(OrmmaViewListener listener) {
        this.listener = listener;
    }

    public void loadDataFromString(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onFinishedLoading();
                    listener.onReady();
                }
            }
        });
    }

    /** A billable click that opens the page in the browser. */
    private void openPage(String url) {
        if (listener != null) {
            listener.onBillableEvent();
            listener.handleRequest(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** What the ad's script calls, on the main looper. */
    public class Bridge {
        @JavascriptInterface
        public void expand() {
            handler.post(new Runnable() {
                public void run() {
                    if (!expanded) {
                        expanded = true;
                        if (listener != null) {
                            listener.onExpand();
                        }
                    }
                }
            });
        }

        /** Closes an expanded ad; an ad that is not expanded hides itself. */
        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                public void run() {
                    if (listener == null) {
                        expanded = false;
                    } else if (expanded) {
                        expanded = false;
                        listener.onExpandClose();
                    } else {
                        listener.onHide();
                    }
                }
            });
        }

        /** The ad opens its landing page: a billable click. */
        @JavascriptInterface
        public void open(final String url) {
            handler.post(new Runnable() {
                public void run() {
                    openPage(url);
                }
            });
        }
    }
}
