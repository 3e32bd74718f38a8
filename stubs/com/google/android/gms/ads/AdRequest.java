// Stand-in for the ad service's request: the ad service is not rebuilt here. It only carries
// the members the app calls; no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * This stub ignores the id and returns itself, unlike the real builder, which records the
         * id as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
