package com.torroza.android.rules;

import org.json.JSONObject;

/**
 * One ad source of a position: the network that serves it and how to request an ad from it.
 * networkId "RTB", "VAST", "ADTECH" and the SDK networks ("ADMOB", "IVDOPIA", "INMOBI",
 * "GREYSTRIPE") are handled by their own code; any other id is a plain HTML ad.
 */
public class AdTag {
    public String tagId;
    public String networkId;
    public String adRequestUrl;
    /** POST body of the ad request; a GET is sent when it is one character or less. */
    public String adPostParams;
    public String adValidateRegex;
    public String siteId;
    public String adSpaceId;

    AdTag(JSONObject json) {
        tagId = json.optString("tagId");
        networkId = json.optString("networkId");
        adRequestUrl = json.optString("adRequestUrl");
        adPostParams = json.optString("adPostParams");
        adValidateRegex = json.optString("adValidateRegex");
        siteId = json.optString("siteId");
        adSpaceId = json.optString("adSpaceId");
    }
}
