// Stand-in for ExoMedia 4.x's completion listener (ExoMedia is not served here), under the member name the app overrides.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    /** onCompletion */
    void g();
}
