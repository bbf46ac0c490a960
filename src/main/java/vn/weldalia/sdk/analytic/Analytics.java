/*
 * Sends tracking events in the background. initService builds the shared AnalyticsService,
 * resetSessionId assigns a fresh random session id, and trackEvent queues a task that builds a
 * TrackingEvent and sends it. initService must have run before any queued task executes, because
 * the task calls send on the static service.
 */
package vn.weldalia.sdk.analytic;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.weldalia.sdk.analytic.data.TrackingEvent;
import vn.weldalia.sdk.analytic.network.http.DefaultHttpClient;
import vn.weldalia.sdk.analytic.utils.AutoHandleExceptionThreadFactory;
import vn.weldalia.sdk.analytic.utils.JsonUtils;

public abstract class Analytics {
    private static volatile String sessionId = "";
    private static AnalyticsService service;

    /**
     * One worker thread, so events go out one at a time in submission order, and a slow or
     * timed-out send delays every event behind it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new AutoHandleExceptionThreadFactory("sdk-analytics-executor")
    );

    static String getSessionId() {
        return sessionId;
    }

    public static String getCurrentSessionId() {
        return sessionId;
    }

    public static void initService() {
        AnalyticsConfig config = AnalyticsConfig.builder()
                .setBaseUrl(System.getProperty("be.backend", "https://tracking.payments.example"))
                .setTimeoutMs(15000)
                .build();

        service = AnalyticsService.Factory.create(DefaultHttpClient.Factory.create(), config);
    }

    public static void resetSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public static void trackEvent(final String eventId, final String accountId, final Map metadata) {
        final String eventSessionId = getSessionId();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                TrackingEvent event = TrackingEvent.builder()
                        .setEventId(eventId)
                        .setAccountId(accountId)
                        .setSessionId(eventSessionId)
                        .setMetadata(JsonUtils.toJsonString(metadata))
                        .build();
                service.send(event);
            }
        });
    }
}
