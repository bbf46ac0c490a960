/*
 * Immutable holder of the tracking base URL and timeout, filled through a Builder whose setters
 * return the builder for chaining.
 */
package vn.weldalia.sdk.analytic;

public final class AnalyticsConfig {
    public String getBaseUrl() {
        return baseUrl;
    }

    private final String baseUrl;

    public int getTimeoutMs() {
        return timeoutMs;
    }

    private final int timeoutMs;

    private AnalyticsConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.timeoutMs = builder.timeoutMs;
    }

    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {
        private String baseUrl;
        private int timeoutMs = 15000;

        private Builder() {}

        public Builder setBaseUrl(String val) {
            baseUrl = val;
            return this;
        }

        public Builder setTimeoutMs(int val) {
            // Zero or negative values fall back to 15000 ms, so setTimeoutMs(-1) stores 15000; if
            // this setter is never called the field keeps its default 15000.
            timeoutMs = val <= 0 ? 15000 : val;
            return this;
        }

        public AnalyticsConfig build() {
            return new AnalyticsConfig(this);
        }
    }
}
