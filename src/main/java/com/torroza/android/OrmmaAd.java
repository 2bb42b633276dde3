/*
 * Holds the HTML for one ad and builds its layout. prepare takes the raw ad HTML and, when the
 * "_mm4rm_" marker is present, moves the click URL out of the markup into m_ClickURL; it then
 * stores the result for getHtml. setSize and setSwitcher are expected before getLayout, since
 * getWidth and getHeight return the stored size whenever the context has no interstitial layout.
 * The static hex helpers convert between ints and "#RRGGBB" text, and the view class uses hexToInt
 * to parse color attributes.
 */
package com.torroza.android;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;

import com.torroza.android.reports2.AdNetRequest;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrmmaAd extends Ad {

	private static final String c_HexDigits = "0123456789ABCDEF";

	protected OrmmaAd(TorrozaContext torrozaContext, AdService2 service) {
		super(torrozaContext, service);
	}

    protected String	m_AdHtml;
    private AdLayout	m_Layout;
    private int			m_Width;
    private int			m_Height;
    /**
     * When non-null, marks the ad as MM4RM for isMM4RM. It holds "" when the marker was found but
     * the pattern did not match.
     */
    private String		m_ClickURL;
    private TorrozaAdSwitcher m_Switcher;
    private TorrozaExpandableListener expandableListener;
    private TorrozaExpandableAdView expandableAdView;

    /**
     * Writes the tag, then "#" and the low 24 bits as six hex digits: 0x12AB34 gives "#12AB34". A
     * null color writes nothing, not even the tag.
     */
    private static void append(StringBuffer buf, String tag, Integer color) {
		if (color != null) {
			buf.append(tag);
			buf.append("#");
			// One two-char buffer is reused for all three bytes, which works because each result
			// is appended before the next byteToHex call overwrites it.
			char[] hex = new char[2];
			buf.append(byteToHex((color.intValue() & 0xFF0000) >> 16, hex));
			buf.append(byteToHex((color.intValue() & 0xFF00) >> 8, hex));
			buf.append(byteToHex((color.intValue() & 0xFF), hex));
		}
	}

	/**
	 * Fills and returns the caller's array with the two uppercase digits of the low 8 bits, so
	 * 0xAB gives 'A','B'; higher bits are ignored.
	 */
	static char[] byteToHex(int byte_, char[] hex) {
		hex[0] = c_HexDigits.charAt((byte_ & 0xf0) >> 4);
	    hex[1] = c_HexDigits.charAt(byte_ & 0x0f);
		return hex;
	}

	/**
	 * Starts at index 1 to skip the leading '#' and shifts in 4 bits per digit, so "#FF0000" gives
	 * 0xFF0000. Input must be uppercase: any character outside 0-9A-F makes indexOf return -1,
	 * which sets every bit of the result.
	 */
	static int hexToInt(String hex) {
		int result = 0;
		for (int i = 1, len = hex.length(); i < len; i++) {
			result = (result << 4) | c_HexDigits.indexOf(hex.charAt(i));
		}
		return result;
	}

	@Override
	protected AdNetRequest addRequestToReport(int statusCode, AdTag adTag) {
        AdNetRequest request = null;
        // Without a service, nothing is recorded and null is returned. With one, the request is
        // recorded and this ad is registered as the MM4RM source.
        if (m_Service != null) {
            request = new AdNetRequest(statusCode, m_Timestamp, adTag.tagId);
            m_Service.addAdNetRequest(request);
            m_Service.setMM4RMSource(this);
        }
		return request;
	}

	public TorrozaExpandableAdView getExpandableAdView() {
		return expandableAdView;
	}

	public TorrozaExpandableListener getExpandableListener() {
		return expandableListener;
	}

	/**
	 * Returns FILL_PARENT whenever the context has an interstitial layout, otherwise the size from
	 * setSize.
	 */
	int getHeight() { return (m_TorrozaContext.interstitialLayout() != null ? LayoutParams.FILL_PARENT : m_Height); }

	public String getHtml() {
		return m_AdHtml;
	}

	@Override
	public AdLayout getLayout(Activity activity) {
		// The layout is built on the first call and cached, so the activity passed on later calls
		// is ignored.
		if (m_Layout == null) {
			m_Layout = new OrmmaAdLayout(this, activity).getLayout();
		}
		return m_Layout;
	}

	String getMM4RMClick() {
		return m_ClickURL;
	}
	
	public String getMM4RMSource() {
		return m_MM4RMSource;
	}


	@Override
	public TorrozaAdSwitcher getSwitcher() {
		return m_Switcher;
	}

	/**
	 * Same rule as getHeight: FILL_PARENT under an interstitial layout, otherwise the width from
	 * setSize.
	 */
	int getWidth() { return (m_TorrozaContext.interstitialLayout() != null ? LayoutParams.FILL_PARENT : m_Width); }

	boolean isMM4RM() { return (m_ClickURL != null); }

	@Override
	public int prepare(String html) {

		// Returns -1 for null or empty input and 1 for all other input.
		if ((html == null) || (html.length() == 0)) return -1;

		// indexOf > 0 means a marker at position 0 is not treated as present.
		if (html.indexOf("_mm4rm_") > 0) {
			// DOTALL lets '.' cross line breaks, so markup spread over lines matches too. The click
			// value is replaced by "#mm4rm=click", while the real URL stays in m_ClickURL.
			Pattern pattern = Pattern.compile("(^.*_mm4rm_source\\s+=\\s+\")([^\"]*)(\".*var\\s+_mm4rm_click\\s+=\\s+\")([^\"]*)(\"\\s*;.*$)", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(html);
			// Group 2 is the source value and group 4 the click value. For example, with
			// _mm4rm_source = "s" and var _mm4rm_click = "u"; the output keeps "s" and reads
			// _mm4rm_click = "#mm4rm=click"; while m_ClickURL becomes "u". Both "=" signs need
			// whitespace on each side to match.
			if (matcher.find()) {
				try {
					String head   = matcher.group(1);
					m_MM4RMSource = matcher.group(2);
					String middle = matcher.group(3);
					m_ClickURL    = matcher.group(4);
					String tail   = matcher.group(5);
					StringBuffer buf = new StringBuffer();
					buf.append(head);
					buf.append(m_MM4RMSource);
					buf.append(middle);
					buf.append("#");
					buf.append("mm4rm=");
					buf.append("click");
					buf.append(tail);
					html = buf.toString();
				} catch (Exception e) { }
			}
            // A marker with no match still sets "" here, so isMM4RM reports true.
            if (m_ClickURL == null) m_ClickURL = "";
		}

		// The notice is added only when a text/javascript script type appears after index 0 and
		// the HTML has no <noscript> yet.
		m_AdHtml = html + (((html.indexOf("type=\"text/javascript\"") > 0) && (html.indexOf("<noscript>") < 0)) ?
			"<noscript><p>No JavaScript support, or turned off.</p></noscript>" : "");
		return 1;
	}

	/**
	 * Colors and alignment are ignored for this ad type.
	 */
	@Override
	void setAttributes(Integer bgColor, Integer textColor, String textAlign) {
	}

	public void setExpandableAdView(TorrozaExpandableAdView expandableAdView) {
		this.expandableAdView = expandableAdView;
	}

	public void setExpandableListener(TorrozaExpandableListener expandableListener) {
		this.expandableListener = expandableListener;

	}

	@Override
	void setSize(int width, int height) {
		m_Width = width;
		m_Height = height;
	}
	@Override
	void setSwitcher(TorrozaAdSwitcher switcher) {
		m_Switcher = switcher;
	}
}
