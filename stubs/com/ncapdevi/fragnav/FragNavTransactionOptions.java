// Stand-in for FragNav's transaction options (FragNav is not served here): the animations a tab switch uses.
package com.ncapdevi.fragnav;

public final class FragNavTransactionOptions {
    final int enterAnimation;
    final int exitAnimation;

    private FragNavTransactionOptions(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int enterAnimation;
        private int exitAnimation;

        /**
         * Enter and exit only here; FragNav's builder also takes pop animations.
         */
        public Builder customAnimations(int enterAnimation, int exitAnimation) {
            this.enterAnimation = enterAnimation;
            this.exitAnimation = exitAnimation;
            return this;
        }

        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions(enterAnimation, exitAnimation);
        }
    }
}
