/*
 * Turns touches on the video into player actions reported to GestureListener. handleTouch must get
 * every event: ACTION_DOWN clears the mode and records the start position, brightness and music
 * volume before the GestureDetector sees it; onScroll fixes the mode on the first drag and
 * measures from the first touch; ACTION_UP or ACTION_CANCEL commits a seek and clears the mode.
 */
package xyz.vc.gogomovies.view.widget

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import com.devbrackets.android.exomedia.ui.widget.VideoView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The player's touch gestures on the video: a tap toggles the controls, a sideways drag seeks (a
 * drag across the whole width moves 90 s, applied when the finger lifts), an up/down drag changes
 * the window's brightness on the left half and the media volume on the right half.
 */
class HandleGesturePlayer(private val activity: Activity, private val videoView: VideoView, private val listener: GestureListener) {

    /**
     * Positions and offsets are in milliseconds; brightness and volume arrive as percentages from
     * 0 to 100.
     */
    interface GestureListener {
        fun onSingleTap()
        fun onBrightnessChanged(brightness: Int)
        fun onVolumeChanged(volume: Int)
        fun onHide()
        fun onSeekChanged(position: Long, offset: Int)
    }

    private enum class Mode { NONE, SEEK, BRIGHTNESS, VOLUME }

    private val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var mode = Mode.NONE
    private var startPosition = 0L
    /**
     * Read as 0.5 when the window follows the system brightness, which a negative screenBrightness
     * means.
     */
    private var startBrightness = 0.5f
    private var startVolume = 0
    private var seekTo = -1L

    private val detector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onSingleTap()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null || videoView.width == 0 || videoView.height == 0) return false
            val dx = e2.x - e1.x
            // Upward drags give a positive dy, as screen y grows downward; both distances run from
            // the first touch, so each call sets an absolute value.
            val dy = e1.y - e2.y
            if (mode == Mode.NONE) {
                // Fixed for the rest of the gesture; a tie between dx and dy counts as vertical,
                // and the starting x picks the half.
                mode = if (abs(dx) > abs(dy)) Mode.SEEK else if (e1.x < videoView.width / 2) Mode.BRIGHTNESS else Mode.VOLUME
            }
            when (mode) {
                Mode.SEEK -> {
                    // E.g. 540 px on a 1080 px view gives 45000; from 60000 the target is 105000,
                    // clamped to the duration, or held only at 0 from below while the duration is
                    // unknown.
                    val offset = (dx / videoView.width * 90000).toInt()
                    seekTo = (startPosition + offset).coerceIn(0L, if (videoView.duration > 0) videoView.duration else Long.MAX_VALUE)
                    listener.onSeekChanged(seekTo, offset)
                }
                Mode.BRIGHTNESS -> {
                    val attributes = activity.window.attributes
                    // A full-height drag moves brightness by 1: from 0.5, a quarter of the height
                    // upward gives 0.75, reported as 75.
                    attributes.screenBrightness = (startBrightness + dy / videoView.height).coerceIn(0.01f, 1f)
                    activity.window.attributes = attributes
                    listener.onBrightnessChanged((attributes.screenBrightness * 100).roundToInt())
                }
                Mode.VOLUME -> {
                    val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // E.g. max 15, start 5, a third of the height upward: 10, reported as 66
                    // through integer division.
                    val volume = (startVolume + dy / videoView.height * max).roundToInt().coerceIn(0, max)
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    listener.onVolumeChanged(if (max > 0) volume * 100 / max else 0)
                }
                Mode.NONE -> {}
            }
            return true
        }
    })

    fun handleTouch(event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            mode = Mode.NONE
            seekTo = -1L
            startPosition = videoView.currentPosition
            val brightness = activity.window.attributes.screenBrightness
            startBrightness = if (brightness < 0) 0.5f else brightness
            startVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (mode == Mode.SEEK) {
                if (seekTo >= 0) videoView.seekTo(seekTo)
                listener.onHide()
            }
            mode = Mode.NONE
        }
    }
}
