// Stand-in for the ad SDK's AdRequest (ad service, not rebuilt here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The SDK's "no fill" error code, which every stand-in load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
