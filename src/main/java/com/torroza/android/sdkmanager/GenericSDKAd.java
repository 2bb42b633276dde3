/*
 * Loads one banner through a bound SDK and turns the SDK's listener calls into a status. The
 * constructor posts view creation and loading to the context's handler, then blocks on this
 * object's monitor until answered() records the first result or the timeout passes, and reports
 * that status once. The listener is a dynamic proxy of the SDK's listener type; ListenerProxy
 * matches its calls to the provider's protocol names.
 */
package com.torroza.android.sdkmanager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.torroza.android.Ad;
import com.torroza.android.AdLayout;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A banner ad from an SDK that a provider binds. The constructor has the SDK load an ad on the UI
 * thread (through the context's handler) and waits up to the precache timeout for the SDK's
 * listener: getStatus() is then 1 for an ad, -1 for none, -2 when the SDK did not answer. The
 * tag's siteId is the SDK's publisher or ad unit id.
 */
public class GenericSDKAd extends Ad {

    private static final int c_BannerWidth = 320;
    private static final int c_BannerHeight = 50;

    private final SDKAdapterBase m_Adapter;
    private final SDKListenerProtocol m_Protocol;
    /**
     * Written on the handler's thread and read through the layout on others, hence volatile; null
     * when the SDK gave no view.
     */
    private volatile View m_View;
    private int m_Status = -2;
    private AdLayout m_Layout;

    public GenericSDKAd(SDKProvider provider, TorrozaContext torrozaContext, AdService2 service,
            Activity activity, AdTag tag, int precacheTimeout) {
        super(torrozaContext, service);
        setTag(tag);
        m_Adapter = provider.getAdapter(activity, c_BannerWidth, c_BannerHeight, tag.siteId);
        m_Protocol = provider.getAdListenerProtocol();
        Class<?> listenerClass = provider.getBannerListenerClass();
        final Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                new Class<?>[] { listenerClass }, new ListenerProxy());

        Handler h = torrozaContext.getHandler();
        // With no handler nothing is posted and the wait runs out, ending at -2. The same happens
        // when the handler runs on the calling thread, since the posted work cannot start before
        // the wait ends.
        if (h != null) {
            h.post(new Runnable() {
                public void run() {
                    m_Adapter.initAdapter();
                    View view = m_Adapter.createBannerView(listener);
                    // A view that could not be made answers -1 at once, so the constructor stops
                    // waiting.
                    if (view == null) {
                        answered(-1);
                        return;
                    }
                    m_View = view;
                    m_Adapter.setBannerViewListener(view, listener);
                    m_Adapter.loadAd(view);
                }
            });
        }
        synchronized (this) {
            long end = System.currentTimeMillis() + precacheTimeout;
            long left;
            // The time left is recomputed each pass because wait can return without an answer.
            // Example: with a 3000 ms timeout and an answer at 1200 ms the loop ends with 1; with
            // no answer it ends near 3000 ms with -2.
            while (m_Status == -2 && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Reports the status as it stands now; a later answer still changes getStatus but not this
        // report.
        addRequestToReport(m_Status, tag);
    }

    private synchronized void answered(int status) {
        // Only the first answer counts: a failure callback after a received ad leaves 1 in place.
        if (m_Status == -2) {
            m_Status = status;
            notifyAll();
        }
    }

    public synchronized int getStatus() {
        return m_Status;
    }

    @Override
    public AdLayout getLayout(Activity activity) {
        if (m_Layout == null) {
            m_Layout = new AdLayout() {
                @Override
                public View getView() {
                    return m_View;
                }

                @Override
                public Ad getAd() {
                    return GenericSDKAd.this;
                }
            };
        }
        return m_Layout;
    }

    /**
     * Answers the SDK's listener calls by their names in the provider's protocol.
     */
    private class ListenerProxy implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    return proxy == args[0];
                }
                return name.equals("hashCode") ? System.identityHashCode(proxy) : "GenericSDKAd listener";
            }
            TorrozaLog.v(getPosition(), "SDK " + name);
            // A protocol name may be null, which never matches because equals(null) is false, so
            // that branch is never reached for such a provider.
            if (name.equals(m_Protocol.getOnReceiveAdMethodName())) {
                answered(1);
            } else if (name.equals(m_Protocol.getOnFailedToReceiveAdMethodName())) {
                answered(-1);
            } else if (name.equals(m_Protocol.getOnFullScreenMethodName())) {
                SDKAdVisible(true);
            } else if (name.equals(m_Protocol.getOnDismissScreenMethodName())) {
                SDKAdVisible(false);
            } else if (name.equals(m_Protocol.getOnLeaveApplicationMethodName())) {
                addClickToReport();
            }
            return null;
        }
    }
}
