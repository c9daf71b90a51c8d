// Stand-in for play-services-auth-base's UserRecoverableAuthException (GoogleAccountCredential catches it; the stand-in never throws it).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }

    public Intent getIntent() {
        // Null here, while Google's returns the intent that lets the user recover.
        return null;
    }
}
