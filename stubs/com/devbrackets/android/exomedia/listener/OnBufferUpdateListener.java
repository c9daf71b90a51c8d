// Stand-in for ExoMedia 4.x's buffer listener (ExoMedia is not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    /** In percent. */
    void onBufferingUpdate(int percent);
}
