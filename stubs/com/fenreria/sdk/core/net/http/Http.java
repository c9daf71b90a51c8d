// Stand-in for the fenreria ad SDK (not served here): its blocking HTTP client (HttpURLConnection; redirects are answered, not followed).
package com.fenreria.sdk.core.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Http {
    private final String url;
    private final byte[] body;
    private final int timeout;
    private volatile HttpURLConnection connection;

    private Http(HttpBuilder builder) {
        this.url = builder.url.toString();
        this.body = builder.body;
        this.timeout = builder.timeout;
    }

    public void cancel() {
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    public HttpResult<String> getExt() throws IOException {
        return readString(open("GET"));
    }

    public HttpResult<String> postExt() throws IOException {
        HttpURLConnection conn = open("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body == null ? new byte[0] : body);
        }
        return readString(conn);
    }

    /** The caller reads and closes the stream of a 200 answer. */
    public HttpResult<InputStream> getStreamExt() throws IOException {
        HttpURLConnection conn = open("GET");
        int code = conn.getResponseCode();
        return new HttpResult<>(code, code < 400 ? conn.getInputStream() : conn.getErrorStream());
    }

    private HttpURLConnection open(String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        connection = conn;
        return conn;
    }

    private static HttpResult<String> readString(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        conn.disconnect();
        return new HttpResult<>(code, out.toString("UTF-8"));
    }

    public static class HttpResult<T> {
        public int code;
        public T data;

        public HttpResult(int code, T data) {
            this.code = code;
            this.data = data;
        }
    }

    public static class HttpBuilder {
        private final StringBuilder url;
        private byte[] body;
        private int timeout = 30 * 1000;

        public HttpBuilder(String url) {
            this.url = new StringBuilder(url);
        }

        public HttpBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpBuilder timeout(int millis) {
            this.timeout = millis;
            return this;
        }

        /** Key, value pairs, URL-encoded and appended to the query. */
        public HttpBuilder appendqueryString(String... keysAndValues) throws UnsupportedEncodingException {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1], "UTF-8"));
            }
            return this;
        }

        public Http build() {
            return new Http(this);
        }
    }
}
