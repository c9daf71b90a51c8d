// Stand-in for Google Sign-In's sign-in screen: answers at once, OK with the account a test signed in, cancelled without one.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(GoogleSignIn.getLastSignedInAccount(this) != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
