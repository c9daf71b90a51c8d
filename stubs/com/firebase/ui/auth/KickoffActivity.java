// Stand-in for FirebaseUI's sign-in screen, whose one provider here is Google: the Google account signed in (or the one
// its field signs in, as Google Sign-In's screen does) becomes the Firebase user, and it answers OK.
package com.firebase.ui.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class KickoffActivity extends SignInHubActivity {
    @Override
    protected void signedIn(GoogleSignInAccount account) {
        String email = account.getEmail();
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(email, name, email, null));
        super.signedIn(account);
    }
}
