/*
 * Stand-in for the backend's be-tele endpoints (BeCallAPI: received_call and end_call under the
 * user, driver and merchant paths). Each answers 143 when an access token is sent (101
 * otherwise) and keeps what was reported, so a test can wait for it through Backend.tele().
 */
package xyz.be.backend;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.invalidToken;

public final class Tele {

    /** One report: the endpoint (received_call or end_call), the room and the app session. */
    public static final class Report {
        public final String endpoint;
        public final String roomId;
        public final String sessionId;

        Report(String endpoint, String roomId, String sessionId) {
            this.endpoint = endpoint;
            this.roomId = roomId;
            this.sessionId = sessionId;
        }
    }

    private final BlockingQueue<Report> reports = new LinkedBlockingQueue<>();

    void register(Backend backend) {
        for (String app : new String[]{"user", "driver", "merchant"}) {
            for (String endpoint : new String[]{"received_call", "end_call"}) {
                backend.route("api/v1/be-tele/" + app + "/" + endpoint, r -> report(endpoint, r));
            }
        }
    }

    private Map<String, Object> report(String endpoint, Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        reports.add(new Report(endpoint, request.get("room_id"), request.get("app_session_id")));
        return envelope(ACTION_COMPLETE, "OK");
    }

    /** The next report, waiting up to ten seconds; null if none came. */
    public Report next() throws InterruptedException {
        return reports.poll(10, TimeUnit.SECONDS);
    }
}
