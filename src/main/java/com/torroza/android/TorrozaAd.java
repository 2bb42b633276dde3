/*
 * Holds one HTML ad creative and turns it into the page a web view will show. prepare cleans the
 * raw ad HTML: it pulls the _mm4rm_ source and click URL out of the markup and adds a noscript
 * fallback to JavaScript ads. setAttributes then wraps the stored HTML in a styled body. It reads
 * m_AdHtml and m_Tag, so prepare and setTag must run before it. Width and height come from
 * setSize, except that both report FILL_PARENT while the context has an interstitial layout.
 */
package com.torroza.android;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;

import com.torroza.android.reports2.AdService2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TorrozaAd extends Ad {
    
    private int m_Width;
    private int m_Height;
    protected String m_AdHtml;
    private String m_ClickURL;
    private AdLayout m_Layout;
    private TorrozaAdSwitcher m_Switcher;

    protected TorrozaAd(TorrozaContext adContext, AdService2 service) {
        super(adContext, service);
    }
    int getHeight() {
        // Fill height and width for interstitial.
        return m_TorrozaContext.interstitialLayout() != null ? LayoutParams.FILL_PARENT : m_Height;
    }
    public String getHtml() {
        return m_AdHtml;
    }
    @Override
    public AdLayout getLayout(Activity activity) {
        // Construct layout on demand and cache as needed.
        if (m_Layout == null) {
            m_Layout = new TorrozaAdLayout(this, activity).getLayout();
        }
        return m_Layout;
    }
    String getMM4RMClick() {
        return m_ClickURL;
    }
    @Override
    public int prepare(String adHtml) {
        // Returns -1 for null or empty input and leaves m_AdHtml unchanged; otherwise it stores
        // the processed HTML and returns 1.
        if (adHtml == null || adHtml.length() == 0) return -1;

        if (adHtml.indexOf("_mm4rm_") > 0) {
            // DOTALL lets the pattern match HTML spread over lines. Everything except the
            // _mm4rm_click string value is kept. That value moves to m_ClickURL and is replaced by
            // "#mm4rm=click".
            Matcher matcher = Pattern.compile("(^.*_mm4rm_source\\s+=\\s+\")([^\"]*)(\".*var\\s+_mm4rm_click\\s+=\\s+\")([^\"]*)(\"\\s*;.*$)", Pattern.DOTALL).matcher(adHtml);
            if (matcher.find()) {
                try {
                    String pre_source = matcher.group(1);
                    m_MM4RMSource = matcher.group(2);
                    String pre_click = matcher.group(3);
                    m_ClickURL = matcher.group(4);
                    String post_click = matcher.group(5);
                    adHtml = pre_source + m_MM4RMSource + pre_click + "#mm4rm=click" + post_click;
                } catch (Exception e) {}
            }
            // An empty string rather than null keeps isMM4RM true whenever the marker appears,
            // even if the pattern failed to match.
            if (m_ClickURL == null) m_ClickURL = "";
        }

        if (adHtml.indexOf("type=\"text/javascript\"") > 0 && adHtml.indexOf("<noscript>") < 0) {
            adHtml = adHtml + "<noscript><p>No JavaScript support, or turned off.</p></noscript>";
        }
        m_AdHtml = adHtml;
        return 1;
    }
    /**
     * True once prepare has seen the _mm4rm_ marker, because only that branch assigns m_ClickURL.
     */
    boolean isMM4RM() {
        return m_ClickURL != null;
    }
    int getWidth() {
        // Fill height and width for interstitial.
        return m_TorrozaContext.interstitialLayout() != null ? LayoutParams.FILL_PARENT : m_Width;
    }
    @Override
    void setAttributes(Integer backgroundColor, Integer textColor, String textAlign) {
        // For example, a backgroundColor of 0x336699 and a textColor of 0xFFFFFF give <body
        // style="margin:0;padding:0;background-color:#336699;color:#FFFFFF" link="#FFFFFF">.
        StringBuffer sb = new StringBuffer();
        sb.append("<body style=\"margin:0;padding:0;");
        append(sb, "background-color:", backgroundColor);
        append(sb, ";color:", textColor);
        // The quote in this preamble closes the style attribute, and the link colour reuses the
        // text colour; with a null textColor the style attribute is left open.
        append(sb, "\" link=\"", textColor);
        sb.append("\">");
        if (textAlign != null) {
            sb.append("<div align=\"" + textAlign + "\">");
        }
        // Adtech ads get surrounding javascript tags.
        boolean includeJavascript = m_Tag.networkId.equals("ADTECH");
        if (includeJavascript) {
            sb.append("<script language=\"Javascript\" type=\"text/javascript\">");
        }
        sb.append(m_AdHtml);
        if (includeJavascript) {
            sb.append("</script>");
        }
        if (textAlign != null) {
            sb.append("</div>");
        }
        sb.append("</body>");
        m_AdHtml = sb.toString();
    }
    @Override
    void setSize(int width, int height) {
        m_Width = width;
        m_Height = height;
    }
    @Override
    public TorrozaAdSwitcher getSwitcher() {
        return m_Switcher;
    }
    @Override
    void setSwitcher(TorrozaAdSwitcher adSwitcher) {
        m_Switcher = adSwitcher;
    }

    private static final String c_HexDigits = "0123456789ABCDEF";
    
    /**
     * Converts the low byte to two hexadecimal digits.
     * @param b Byte.
     * @param ret Place-holder.
     * @return Place holder.
     */
    static char[] byteToHex(int b, char[] ret) {
        // Only bits 0 to 7 are used, so 0xA5 gives 'A' then '5'.
        ret[0] = c_HexDigits.charAt((b & 0xf0) >> 4);
        ret[1] = c_HexDigits.charAt(b & 0x0f);
        return ret;
    }

    /**
     * Ignores first character which if '#' is ignored and if not is junk.
     * @param s Hexidecimal Java color value.
     * @return Integer value.
     */
    static int hexToInt(String s) {
        // The loop starts at index 1, so "#1F" gives 0x1F = 31. Only uppercase digits map to their
        // values.
        int ret = 0;
        for (int i = 1; i < s.length(); i++) {
            ret = (ret << 4) | c_HexDigits.indexOf(s.charAt(i));
        }
        return ret;
    }

    private static void append(StringBuffer sb, String preamble, Integer color) {
        if (color != null) {
            sb.append(preamble);
            sb.append("#");
            char[] cp = new char[2];
            // The alpha byte is dropped, so 0xFF336699 is written as #336699.
            // StringBuffer.append(char[]) copies the characters, which lets one array be refilled
            // for each channel.
            sb.append(byteToHex((color & 0xff0000) >> 16, cp));
            sb.append(byteToHex((color & 0x00ff00) >> 8, cp));
            sb.append(byteToHex(color & 0x0000ff, cp));
        }
    }
}
