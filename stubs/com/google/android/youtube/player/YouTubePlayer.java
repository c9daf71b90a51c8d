// Stand-in for the YouTube Android Player API's player (not served here): takes the id of the video to show.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    /**
     * Declares nothing here, while the YouTube API's Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
