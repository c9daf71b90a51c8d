// Stand-in for FirebaseUI Auth (the served 8.0.0 needs the real Firebase Auth and an initialised FirebaseApp, which are stand-ins here): its sign-in screen is KickoffActivity.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public final class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static final class SignInIntentBuilder {
        /**
         * The providers are ignored in this stub, unlike FirebaseUI, which uses them to choose the
         * sign-in options shown.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_IN);
        }
    }
}
