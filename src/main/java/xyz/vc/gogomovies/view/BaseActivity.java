/*
 * Common base for the app's screens. onCreate applies the saved night-mode theme, starts the ad
 * SDKs, colours the status bar from the current theme and then records a launch in FeatureFlags.
 * Subclasses call super.onCreate first, so a status-bar colour they set afterwards, such as white
 * in AnimeByCategoryActivity, wins.
 */
package xyz.vc.gogomovies.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AdSdkInitializer;
import unnamed.DeviceUtils;
import unnamed.FeatureFlags;
import unnamed.ThemeHelper;

public class BaseActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void initAdSdks() {
        AdSdkInitializer.INSTANCE.initAll(this);
    }

    /**
     * Acts only from Android M (API 23) on; on older versions the colour stays as the theme left
     * it. The three methods below all delegate here.
     */
    public final void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().setStatusBarColor(color);
        }

    }

    public final void setStatusBarColor(int color) {
        setStatusBarColor2(color);
    }

    public final void applyStatusBarColor(int color) {
        setStatusBarColor2(color);
    }

    public final void updateStatusBar(int color) {
        setStatusBarColor2(color);
    }

    /** Holds the screen in one orientation (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public final void lockOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.setCurrentTheme(FeatureFlags.getNightMode());
        this.initAdSdks();
        this.setStatusBarColor2(DeviceUtils.getThemeStatusBarColor(this));
        FeatureFlags.markLaunched();
    }
}
