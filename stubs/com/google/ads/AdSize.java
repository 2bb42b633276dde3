// Stand-in for the old AdMob SDK (com.google.ads), not the real SDK: see AdView for how it answers.
package com.google.ads;

/** Banner size in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
