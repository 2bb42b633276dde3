// Stand-in for the Smaato SOMA SDK: why no banner came.
package com.smaato.SOMA;

public enum ErrorCode {
	NO_AD_AVAILABLE
}
