/*
 * Turns a VAST response into a playable interstitial ad: prepare finds the first MediaFile's URL,
 * and getLayout builds one VideoView on that URL, starts it and wraps it in an AdLayout that later
 * calls return unchanged. getLayout needs the URL that prepare found, so prepare must run first.
 */
package com.torroza.android.interstitial;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.torroza.android.Ad;
import com.torroza.android.AdLayout;
import com.torroza.android.TorrozaContext;
import com.torroza.android.reports2.AdService2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A VAST video ad of an interstitial position: the first MediaFile of the VAST response, played
 * full screen.
 */
public class VideoAd extends Ad {

    private String m_MediaUrl;
    private AdLayout m_Layout;

    public VideoAd(TorrozaContext torrozaContext, AdService2 service) {
        super(torrozaContext, service);
    }

    /** Reads the VAST document; 1 when it names a media file, -1 when it holds no ad. */
    public int prepare(InputStream is) {
        try {
            Document vast = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            NodeList media = vast.getElementsByTagName("MediaFile");
            if (media.getLength() > 0) {
                // Only the first MediaFile counts; its text is trimmed because whitespace around
                // the URL in the XML would otherwise become part of it.
                m_MediaUrl = media.item(0).getTextContent().trim();
            }
        } catch (Exception e) {
            // A parse failure leaves no URL, so the method returns -1 as for an empty response.
            m_MediaUrl = null;
        }
        return (m_MediaUrl != null && m_MediaUrl.length() > 0) ? 1 : -1;
    }

    @Override
    public AdLayout getLayout(Activity activity) {
        // Built once, so playback starts on the first call only.
        if (m_Layout == null) {
            final VideoView video = new VideoView(activity);
            video.setVideoURI(Uri.parse(m_MediaUrl));
            video.start();
            m_Layout = new AdLayout() {
                @Override
                public View getView() {
                    return video;
                }

                @Override
                public Ad getAd() {
                    return VideoAd.this;
                }
            };
        }
        return m_Layout;
    }
}
