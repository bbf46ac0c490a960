/*
 * Contract for delivering one TrackingEvent; Factory.create always returns a
 * ZaloPayAnalyticsService built from the given client and config.
 */
package vn.weldalia.sdk.analytic;

import vn.weldalia.sdk.analytic.data.TrackingEvent;
import vn.weldalia.sdk.analytic.network.http.HttpClient;

public interface AnalyticsService {

    public static abstract class Factory {
        public static AnalyticsService create(HttpClient httpClient, AnalyticsConfig config) {
            return new ZaloPayAnalyticsService(httpClient, config);
        }
    }

    public void send(TrackingEvent event);
}
