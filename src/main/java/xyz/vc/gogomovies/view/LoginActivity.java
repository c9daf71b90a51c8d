/*
 * Offers email and phone-number login handlers that only reject a null view. onActivityResult
 * ignores every result without calling BaseActivity's version, so this screen does nothing beyond
 * BaseActivity's onCreate setup.
 */
package xyz.vc.gogomovies.view;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;


public final class LoginActivity extends BaseActivity {
    public Map<Integer, View> viewById;
    public final String tag;
    public static final LoginActivity.Companion companion = new LoginActivity.Companion(null);

    public final void loginWithEmail( View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public final void loginWithPhoneNumber( View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public LoginActivity() {
        this.viewById = new LinkedHashMap<>();
        this.tag = LoginActivity.class.getSimpleName();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
