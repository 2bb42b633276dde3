// Stand-in for the Smaato SOMA SDK: the banner listener.
package com.smaato.SOMA;

public interface AdListener {
	void onReceiveAd(AdDownloader downloader, SOMAReceivedBanner banner);

	void onFailedToReceiveAd(AdDownloader downloader, ErrorCode errorCode);
}
