/*
 * Signs the user in with a Google account and reports back to the caller. onCreate builds sign-in
 * options asking for the email and the Drive appdata scope and at once launches the sign-in intent
 * through signInLauncher. onSignInResult stores the account email in FeatureFlags, sets this
 * activity's result and finishes.
 */
package xyz.vc.gogomovies.view;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.FeatureFlags;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

public final class GoogleLoginActivity extends BaseActivity {
    public Map<Integer, View> viewById = new LinkedHashMap<>();
    public final ActivityResultLauncher<Intent> signInLauncher;

    public static final void onSignInResult(final GoogleLoginActivity loginActivity, ActivityResult result) {
        Intrinsics.checkNotNullParameter(loginActivity, "loginActivity");
        // A non-OK code sets no result, so the caller sees the default RESULT_CANCELED; an OK code
        // with no stored account sets it explicitly. The activity finishes in every case.
        if (result.getResultCode() == Activity.RESULT_OK) {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(loginActivity);
            if (acct != null) {
                String email = acct.getEmail();
                // An account without an email throws here, before anything is saved.
                Intrinsics.checkNotNull(email);
                Intrinsics.checkNotNullExpressionValue(email, "acct.email!!");
                FeatureFlags.saveLoginEmail(email);
                loginActivity.setResult(Activity.RESULT_OK);
            } else {
                loginActivity.setResult(Activity.RESULT_CANCELED);
            }
        }
        loginActivity.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata")).build();
        Intrinsics.checkNotNullExpressionValue(options, "Builder(GoogleSignInOpti…TA))\n            .build()");
        GoogleSignInClient client = GoogleSignIn.getClient(this, options);
        // Runs on every creation, so a recreated activity launches sign-in again.
        this.signInLauncher.launch(client.getSignInIntent());
    }

    public GoogleLoginActivity() {
        super();
        // Registration happens in the constructor because registerForActivityResult must be called
        // before the activity is started.
        this.signInLauncher = this.registerForActivityResult(new StartActivityForResult(), result -> onSignInResult(this, result));
    }
}
