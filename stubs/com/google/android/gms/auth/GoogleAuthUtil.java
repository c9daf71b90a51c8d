// Stand-in for Google's token service (play-services-auth-base): the signed-in stand-in account gets a token, any other account none.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // Only the last signed-in account gets a token here, while Google's fetches OAuth tokens
        // from Play services.
        if (account == null || !account.getEmail().equals(accountName)) {
            throw new GoogleAuthException("not signed in: " + accountName);
        }
        return "token-" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
