/*
 * Immutable record of binding-related values such as app id, user agent, destination app, binding
 * token and SDK version, copied field by field from a Builder when build is called. Only appId,
 * userAgent, bindingToken, sdkVersion and destApp have builder setters and public getters.
 * deviceId, platform, appName and timeStamp are copied from builder fields that no setter assigns,
 * so they hold Java defaults: null for strings and 0 for numbers.
 */
package vn.weldalia.sdk.analytic.data;

public class TrackingBindingData {
    /**
     * Key names paired with the stored values, for example appIdKey for appId and timeStampKey for
     * timeStamp.
     */
    public static String appIdKey = "appID";
    public static String bindingTokenKey = "bindingToken";
    public static String userAgentKey = "userAgent";
    public static String timeStampKey = "timeStamp";
    public static String sdkVersionKey = "sdkVersion";
    public static String destAppKey = "destApp";

    private final int appId;

    public String getUserAgent() {
        return userAgent;
    }

    public String getBindingToken() {
        return bindingToken;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDestApp() {
        return destApp;
    }

    private final String userAgent;
    private final String destApp;
    private final String bindingToken;
    private final String sdkVersion;
    private final String deviceId;
    private final int platform;
    private final String appName;
    private final long timeStamp;


    public int getAppId() {
        return appId;
    }

    /**
     * Each value is copied once; later builder changes do not reach an already built object, since
     * every field is a primitive or an immutable String.
     */
    private TrackingBindingData(Builder builder) {
        appId = builder.getAppId();
        userAgent = builder.getUserAgent();
        destApp = builder.getDestApp();
        timeStamp = builder.getTimeStamp();
        sdkVersion = builder.getSdkVersion();
        bindingToken = builder.getBindingToken();
        deviceId = builder.getDeviceId();
        platform = builder.getPlatform();
        appName = builder.getAppName();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable accumulator whose setters overwrite the previous value and return the same builder,
     * so calls chain and the last call for a field wins.
     */
    public final static class Builder {
        private int appId;

        private Builder() {}

        public String getDeviceId() {
            return deviceId;
        }

        public int getPlatform() {
            return platform;
        }

        public String getAppName() {
            return appName;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getBindingToken() {
            return bindingToken;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getDestApp() {
            return destApp;
        }

        private String userAgent;
        private String destApp;
        private String bindingToken;
        private String sdkVersion;
        private String deviceId;
        private int platform;
        private String appName;
        private long timeStamp;


        public int getAppId() {
            return appId;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserAgent(String val) {
            userAgent = val;
            return this;
        }

        public Builder setBindingToken(String val) {
            bindingToken = val;
            return this;
        }

        public Builder setSdkVersion(String val) {
            sdkVersion = val;
            return this;
        }

        public Builder setDestApp(String val) {
            destApp = val;
            return this;
        }



        /**
         * A builder may be built repeatedly; each call yields a new object holding the builder's
         * current values.
         */
        public TrackingBindingData build() {
            return new TrackingBindingData(this);
        }
    }
}
