// Stand-in for Pangle's ad slot (Pangle is not served here).
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public static final class Builder {
        /**
         * Builder values are discarded, so every built slot is empty, whereas Pangle's slot
         * carries them into the request.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
