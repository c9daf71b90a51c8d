// Stand-in for ExoMedia 4.x's prepared listener (ExoMedia is not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
