// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    /**
     * Both flags are dropped here, unlike the SDK's builder, which keeps them.
     */
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
