package com.zaldaren.ad.obj;

/**
 * Contains general zaldaren specific params used in ad view.
 */
public class AdParams {
    private int refreshRate = 0;

    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

}
