// Stand-in for ExoPlayer 2's HttpDataSource types (ExoPlayer 2 is not served here): the request headers an HTTP source sends.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        public synchronized Map<String, String> getSnapshot() {
            // Returns a new mutable copy on each call, while ExoPlayer's returns an unmodifiable
            // map.
            return new HashMap<>(properties);
        }
    }
}
