/*
 * Delivers one event per call as a JSON POST to the configured base URL plus a fixed path, using
 * the config timeout for both connect and read. It then logs the outcome and releases the
 * connection.
 */
package vn.weldalia.sdk.analytic;

import vn.weldalia.sdk.Logger;
import vn.weldalia.sdk.analytic.data.TrackingEvent;
import vn.weldalia.sdk.analytic.network.http.EventRequestBody;
import vn.weldalia.sdk.analytic.network.http.HttpClient;
import vn.weldalia.sdk.analytic.network.http.HttpMethod;
import vn.weldalia.sdk.analytic.network.http.HttpRequest;
import vn.weldalia.sdk.analytic.network.http.HttpResponse;

final class ZaloPayAnalyticsService implements AnalyticsService {
    private final HttpClient httpClient;
    private final AnalyticsConfig config;

    ZaloPayAnalyticsService(HttpClient httpClient, AnalyticsConfig config) {
        this.httpClient = httpClient;
        this.config = config;
    }

    @Override
    public void send(TrackingEvent data) {
        String baseUrl = config.getBaseUrl();
        // Plain concatenation, and the path already begins with a slash, so the base URL must not
        // end with one.
        String url = baseUrl + "/v2/tracking/events";
        HttpRequest request = HttpRequest.builder(HttpMethod.POST, url)
                .putHeader("Content-Type", "application/json; utf-8")
                .putHeader("Accept", "application/json")
                .putHeader("x-platform", "NATIVE")
                .putHeader("x-device-os", "ANDROID")
                .setConnectTimeout(config.getTimeoutMs())
                .setReadTimeout(config.getTimeoutMs())
                .setBody(new EventRequestBody(data))
                .build();

        HttpResponse response = httpClient.execute(request);
        // DefaultHttpClient returns HttpResponse.EMPTY on any exception; its status 0 fails
        // isSuccessful, so the call is logged as a failure.
        if (response.isSuccessful()) {
            Logger.logInfo("tracked events successfully");
        } else {
            Logger.logError("tracked events failed");
        }

        // The body is never read; close disconnects, and on EMPTY it does nothing because there is
        // no connection.
        response.close();
    }
}
