// Stand-in for ExoMedia 4.x's buffer listener (ExoMedia is not served here), under the member name the app overrides.
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    /** onBufferingUpdate, in percent */
    void f(int percent);
}
