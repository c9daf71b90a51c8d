// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (ExoPlayer 2 is not served here): opens http(s) URIs with the user agent, headers and timeouts given.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

    /** The listener is not used; redirects are followed within one protocol. */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            // Set after the user agent, so a User-Agent header here wins, while ExoPlayer sets the
            // agent last.
            for (Map.Entry<String, String> header : defaultRequestProperties.getSnapshot().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only codes from 400 up fail here, while ExoPlayer's fails any code outside 200 to
            // 299.
            if (connection.getResponseCode() >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            return connection.getInputStream();
        };
    }
}
