// Stand-in for Google Sign-In's sign-in screen: with an account signed in it answers OK at once; with none, one field
// (id android.R.id.edit) takes the account's email, and sending it signs that account in and answers OK; back answers cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            signedIn(account);
            return;
        }
        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("Your Google account's email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setImeOptions(EditorInfo.IME_ACTION_DONE);
        email.setOnEditorActionListener((view, action, event) -> {
            String text = view.getText().toString().trim();
            if (text.isEmpty()) return false;
            GoogleSignInAccount typed = new GoogleSignInAccount(text);
            GoogleSignIn.setSignedInAccount(typed);
            signedIn(typed);
            return true;
        });
        setContentView(email, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Answers OK for the account now signed in. */
    protected void signedIn(GoogleSignInAccount account) {
        // Answers OK with no result intent, unlike Google's screen, whose result carries the
        // signed-in account.
        setResult(RESULT_OK);
        finish();
    }
}
