// Stand-in for Pangle's SDK config (Pangle is not served here).
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static final class Builder {
        /**
         * Builder values are discarded here, whereas Pangle's config carries the app id and
         * privacy flags into init.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder coppa(int coppa) {
            return this;
        }

        public Builder setGDPR(int gdpr) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
