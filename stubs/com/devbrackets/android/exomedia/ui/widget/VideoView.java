// Stand-in for ExoMedia 4.x's VideoView (ExoMedia and ExoPlayer are not served here): a plain view that reads the media through its source, keeps position, speed and play state, and reports to the listeners the app sets.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class VideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime();
    private final Runnable completion = this::complete;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferUpdateListener onBufferUpdateListener;
    private AnalyticsListener analyticsListener;
    private int source; // counts sources, so a late load of an earlier one is dropped
    private boolean prepared;
    private boolean playWhenReady;
    private long duration;
    private long position; // at startedAt
    private long startedAt;
    private float speed = 1f;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        onBufferUpdateListener = listener;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    /** Reads the media source (the uri names the same media) off the main thread, then reports prepared or an error. */
    public void setVideoURI(Uri uri, MediaSource mediaSource) {
        release();
        int load = source;
        state(ExoPlayer.STATE_BUFFERING);
        // Nothing is decoded or drawn here: the whole media is read into memory only to learn its
        // duration, whereas ExoMedia's player streams, decodes and renders it.
        new Thread(() -> {
            try (InputStream in = mediaSource.dataSourceFactory.createDataSource().open(mediaSource.uri)) {
                ByteArrayOutputStream media = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) media.write(buffer, 0, n);
                long length = durationOf(media.toByteArray());
                handler.post(() -> { if (load == source) onLoaded(length); });
            } catch (IOException | RuntimeException e) {
                handler.post(() -> {
                    if (load == source && analyticsListener != null) analyticsListener.onPlayerError(eventTime, new ExoPlaybackException(e));
                });
            }
        }).start();
    }

    // An HLS playlist's #EXTINF sum or an MP4 movie header's duration; 0 when neither is there.
    private static long durationOf(byte[] media) {
        String text = new String(media, StandardCharsets.ISO_8859_1); // one char per byte
        if (text.startsWith("#EXTM3U")) {
            double seconds = 0;
            for (String line : text.split("\n")) {
                // The duration is the sum of the listed segment lengths, so three "#EXTINF:6.0,"
                // lines give 18000 ms; ExoMedia takes it from the player instead.
                if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            }
            return (long) (seconds * 1000);
        }
        int box = text.indexOf("mvhd");
        boolean v1 = box >= 0 && box + 4 < media.length && media[box + 4] == 1;
        if (box < 0 || box + (v1 ? 36 : 24) > media.length) return 0;
        ByteBuffer header = ByteBuffer.wrap(media);
        long timescale = header.getInt(box + (v1 ? 24 : 16)) & 0xffffffffL;
        long units = v1 ? header.getLong(box + 28) : header.getInt(box + 20) & 0xffffffffL;
        return timescale == 0 ? 0 : units * 1000 / timescale;
    }

    private void onLoaded(long length) {
        prepared = true;
        duration = length;
        restartClock();
        if (onBufferUpdateListener != null) onBufferUpdateListener.onBufferingUpdate(100);
        if (onPreparedListener != null) onPreparedListener.onPrepared();
        state(ExoPlayer.STATE_READY);
    }

    private void state(int playbackState) {
        if (analyticsListener != null) analyticsListener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    // Call after position, speed or play state change.
    private void restartClock() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        // Completion is a timer set to the remaining time divided by the speed, not the end of
        // decoded media: a 60000 ms duration at position 15000 and speed 1.5 fires after 30000 ms.
        if (prepared && playWhenReady && duration > 0) handler.postDelayed(completion, (long) ((duration - position) / speed));
    }

    private void complete() {
        position = duration;
        playWhenReady = false;
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    public long getCurrentPosition() {
        if (!prepared || !playWhenReady) return position;
        // Position is reckoned from the clock, not from frames played, so it never stalls for
        // buffering as ExoMedia's does.
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void seekTo(long milliseconds) {
        position = Math.max(0, duration > 0 ? Math.min(milliseconds, duration) : milliseconds);
        restartClock();
    }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        this.speed = speed;
        restartClock();
    }

    public void start() {
        if (playWhenReady) return;
        playWhenReady = true;
        restartClock();
        if (prepared) state(ExoPlayer.STATE_READY);
    }

    public void pause() {
        if (!playWhenReady) return;
        position = getCurrentPosition();
        playWhenReady = false;
        restartClock();
        if (prepared) state(ExoPlayer.STATE_READY);
    }

    /** Playback asked for, whether or not the media is ready yet. */
    public boolean isPlaying() {
        return playWhenReady;
    }

    public void release() {
        source++;
        handler.removeCallbacks(completion);
        prepared = false;
        playWhenReady = false;
        position = 0;
        duration = 0;
    }
}
