// Stand-in for the Smaato SOMA SDK: a received banner.
package com.smaato.SOMA;

public class SOMAReceivedBanner {
}
