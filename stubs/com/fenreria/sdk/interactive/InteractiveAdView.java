// Stand-in for the fenreria ad SDK (not served here): the interactive ad widget; no ads are served, so it stays empty.
package com.fenreria.sdk.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InteractiveAdView extends FrameLayout {
    public InteractiveAdView(Context context) {
        super(context);
    }

    public InteractiveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
