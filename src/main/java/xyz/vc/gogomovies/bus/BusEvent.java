/*
 * Tags for two kinds of event, about play progress and the current episode.
 */
package xyz.vc.gogomovies.bus;

public enum BusEvent {
    UPDATE_PROGRESS_PLAY_EPISODES, CHANGED_CURRENT_EPISODE
}
