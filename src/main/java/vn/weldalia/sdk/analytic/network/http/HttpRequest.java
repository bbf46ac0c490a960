/*
 * Describes one HTTP call, with method, URL, headers, optional body, parameters and timeouts,
 * assembled through a chainable Builder and read by DefaultHttpClient. build hands the builder's
 * header map and parameter list to the request as the same instances, so a putHeader on the
 * builder after build also changes that request. buildQuery concatenates the encoded parameters
 * for a GET URL or a form body.
 */
package vn.weldalia.sdk.analytic.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HttpRequest {
    private final HttpMethod method;
    private final String url;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final List<NameValue> params;
    private final int connectTimeout;
    private final int readTimeout;

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private final Map<String, String> headers;
        private RequestBody body;
        private final List<NameValue> params;
        /**
         * Left at 0 when never set, and HttpURLConnection treats a 0 timeout as no limit.
         */
        private int connectTimeout;
        private int readTimeout;

        public Builder(HttpMethod method, String url) {
            // A HashMap, so header order on the wire is unspecified and a second putHeader with
            // the same key replaces the first value.
            headers = new HashMap<>();
            params = new ArrayList<>();
            this.method = method;
            this.url = url;
        }

        public HttpMethod getMethod() {
            return method;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public RequestBody getBody() {
            return body;
        }

        public List<NameValue> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public Builder putHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    /**
     * Package-private; outside code goes through builder or new Builder.
     */
    HttpRequest(Builder b) {
        method = b.getMethod();
        url = b.getUrl();
        headers = b.getHeaders();
        body = b.getBody();
        params = b.getParams();
        connectTimeout = b.getConnectTimeout();
        readTimeout = b.getReadTimeout();
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static Builder builder(HttpMethod method, String url) {
        return new Builder(method, url);
    }

    public String buildQuery() {
        // No separator is added between parameters; an empty list yields an empty string, so
        // buildUrl appends nothing after the '?'.
        StringBuilder sb = new StringBuilder();
        for (NameValue param : params) {
            Objects.requireNonNull(param);
            String encodedParam = encodeParam(param);
            sb.append(encodedParam);
        }
        return sb.toString();
    }

    // The builder offers no way to add parameters, so this is never reached.
    private String encodeParam(NameValue p) {
        throw null;
    }
}
