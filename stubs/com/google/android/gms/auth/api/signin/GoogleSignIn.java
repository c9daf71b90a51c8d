// Stand-in for Google Sign-In (play-services-auth; no Google account service runs here): no one is signed in unless a test signs an account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** For tests only: the account the sign-in screen answers with, null for none. */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
