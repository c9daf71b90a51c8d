// Stand-in for Google Sign-In's account (play-services-auth is not used here).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        // A null email makes Android's Account constructor throw here, while Google's returns
        // null.
        return new Account(email, "com.google");
    }
}
