// Stand-in for Google Sign-In (play-services-auth; no Google account service runs here): no one is signed in until its sign-in screen or a test signs an account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    /**
     * Held only in memory, unlike Google's, which persists the last signed-in account across
     * restarts.
     */
    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account signed in (by the sign-in screen, or a test), null for none. */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
