// Stand-in for FirebaseUI's sign-in screen: answers at once, OK when a test has set a Firebase user, cancelled otherwise.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public final class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(FirebaseAuth.getInstance().getCurrentUser() != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
