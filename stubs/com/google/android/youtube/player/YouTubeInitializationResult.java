// Stand-in for the YouTube Android Player API's init result (not served here); the stand-in player never fails to start.
package com.google.android.youtube.player;

/**
 * Has no constants here, unlike the YouTube API's enum of start-up results.
 */
public enum YouTubeInitializationResult {
}
