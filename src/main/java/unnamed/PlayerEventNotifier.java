/*
 * Static handlers, one for each Player.EventListener callback, each taking the listener followed
 * by that event's arguments. Every body is empty, so all arguments are ignored and a call has no
 * effect.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerEventNotifier {
  /**
   * Timeline, manifest and change reason are all ignored.
   */
  public static void onTimelineChanged(
      Player.EventListener listener,
      Timeline timeline,
      Object manifest,
      int reason) {}

  public static void onTracksChanged(
      Player.EventListener listener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

  public static void onLoadingChanged(Player.EventListener listener, boolean isLoading) {}

  /**
   * Both the combined play-when-ready and state callback and the separate playback-state callback
   * are present, and both do nothing.
   */
  public static void onPlayerStateChanged(
      Player.EventListener listener, boolean playWhenReady, int playbackState) {}

  public static void onPlaybackStateChanged(Player.EventListener listener, int playbackState) {}

  public static void onRepeatModeChanged(Player.EventListener listener, int repeatMode) {}

  public static void onShuffleModeEnabledChanged(Player.EventListener listener, boolean shuffleModeEnabled) {}

  /**
   * Player errors are dropped here: nothing is logged or rethrown.
   */
  public static void onPlayerError(Player.EventListener listener, ExoPlaybackException error) {}

  public static void onPlaybackParametersChanged(Player.EventListener listener, PlaybackParameters playbackParameters) {}

  /**
   * Takes only the listener, since this event carries no data.
   */
  public static void onSeekProcessed(Player.EventListener listener) {}
}
