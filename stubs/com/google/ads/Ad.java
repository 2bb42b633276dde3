// Stand-in for the old AdMob SDK (com.google.ads), not the real SDK: see AdView for how it answers.
package com.google.ads;

/** An ad of the stand-in AdMob SDK: a banner view or an interstitial. */
public interface Ad {
    void setAdListener(AdListener listener);
}
