// Stand-in for ExoPlayer 2's Timeline (ExoPlayer 2 is not served here): the structure of the media being played.
package com.google.android.exoplayer2;

/**
 * Empty here, unlike ExoPlayer's abstract class, which describes windows and periods.
 */
public class Timeline {
}
