// Stand-in for the InMobi SDK (com.inmobi.androidsdk), not the real SDK: see IMAdView. The request
// carries nothing the stand-in reads.
package com.inmobi.androidsdk;

public class IMAdRequest {
    public enum GenderType {
        NONE, MALE, FEMALE
    }

    public enum EducationType {
        Edu_None
    }

    public enum EthnicityType {
        Eth_None
    }

    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public IMAdRequest() {
    }
}
