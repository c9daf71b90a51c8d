/*
 * Names the two orientations the player screen can use.
 */
package xyz.vc.gogomovies.utils;

public enum ScreenOrientationPlayer {
    PORTRAIT,
    LANDSCAPE
}
