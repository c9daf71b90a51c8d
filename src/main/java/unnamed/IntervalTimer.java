/*
 * Tracks a playback position that advances with wall-clock time scaled by a speed factor, ticking
 * on a Handler every intervalMs. Each tick adds the scaled time since the previous tick to
 * elapsedMs. It then reschedules itself while running is set and reports baseMs plus elapsedMs to
 * the listener. stop folds elapsedMs into baseMs, so the position survives it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class IntervalTimer {
    public TickRunnable tickRunnable;
    public HandlerThread handlerThread;
    public Handler handler;
    public long startTimeMs;
    public ProgressListener listener;
    public float speed;
    public long elapsedMs;
    public int intervalMs;
    public long baseMs;
    public volatile boolean running;
    public boolean manualMode;

    public interface ProgressListener {
        void onProgress(long position);
    }

    public class TickRunnable implements Runnable {
        /**
         * -1 marks that no tick has run yet, so the first tick measures from startTimeMs.
         */
        public long lastTimeMs = -1;
        public long lastTickMs = 0;

        public void scheduleNext() {
            handler.postDelayed(tickRunnable, intervalMs);
        }

        // Adds the wall-clock time since the last tick, scaled by the speed.
        @Override
        public void run() {
            if (lastTimeMs == -1) {
                lastTimeMs = startTimeMs;
            }
            long nowMs = System.currentTimeMillis();
            lastTickMs = nowMs;
            // At speed 2.0, a tick 33 ms after the last one adds 66 ms to elapsedMs.
            elapsedMs = (long) (elapsedMs + (nowMs - lastTimeMs) * speed);
            lastTimeMs = nowMs;
            if (running) {
                scheduleNext();
            }
            if (listener != null) {
                listener.onProgress(elapsedMs + baseMs);
            }
        }
    }

    public IntervalTimer() {
        this(true);
    }

    public IntervalTimer(boolean withHandler) {
        this.running = false;
        this.intervalMs = 33;
        this.manualMode = false;
        this.tickRunnable = new TickRunnable();
        this.startTimeMs = 0;
        this.elapsedMs = 0;
        this.baseMs = 0;
        this.speed = 1.0f;
        if (withHandler) {
            // Handler() binds to the calling thread's Looper, so this constructor needs a thread
            // that has one.
            this.handler = new Handler();
        } else {
            this.manualMode = true;
        }
    }

    public long getPosition() {
        return elapsedMs + baseMs;
    }

    public boolean isRunning() {
        return running;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void stop() {
        if (!isRunning()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        running = false;
        // With baseMs 1000 and elapsedMs 500, this leaves baseMs 1500 and elapsedMs 0, so
        // getPosition stays 1500.
        baseMs = baseMs + elapsedMs;
        elapsedMs = 0;
    }
}
