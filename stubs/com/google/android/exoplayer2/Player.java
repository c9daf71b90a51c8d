// Stand-in for ExoPlayer 2's Player (ExoPlayer 2 is not served here): the player event listener type.
package com.google.android.exoplayer2;

public interface Player {
    /**
     * Declares no callbacks here, unlike ExoPlayer's listener.
     */
    interface EventListener {
    }
}
