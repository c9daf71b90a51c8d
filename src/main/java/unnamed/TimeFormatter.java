/*
 * Formats a millisecond duration as minutes and seconds.
 */
package unnamed;

public final class TimeFormatter {

    /**
     * Formats a duration (in ms) as "mm:ss", padding values below 10 with a 0.
     */
    public static final String formatDuration(long durationMs) {
        long totalSeconds   = durationMs / 1000;
        int  minutes        = (int) (totalSeconds / 60);
        int  seconds        = (int) (totalSeconds - minutes * 60);

        // Minutes are not capped at 59, so 3,725,000 ms gives 3725 s, which is 62 min 5 s and
        // prints as "62:05".
        if (minutes < 10 && seconds < 10) return "0" + minutes + ":0" + seconds;
        if (minutes < 10)                  return "0" + minutes + ":" + seconds;
        if (seconds < 10)                  return minutes + ":0" + seconds;
        return minutes + ":" + seconds;
    }
}
