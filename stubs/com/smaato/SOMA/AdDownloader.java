// Stand-in for the Smaato SOMA SDK: the downloader a banner reports through.
package com.smaato.SOMA;

public class AdDownloader {
}
