// Stand-in for ExoPlayer 2.11's DefaultAnalyticsListener (ExoPlayer 2 is not served here), under the name the player extends: an AnalyticsListener that ignores every event.
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

public abstract class AnalyticsListenerAdapter implements AnalyticsListener {
}
