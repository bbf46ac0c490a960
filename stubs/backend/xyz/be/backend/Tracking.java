/*
 * Stand-in for the event-tracking server (BeTrackingPusher posts to <base>/v1/events): a JSON
 * batch of "prod", the device "meta" and the "events" (session_id, user_id, name, extras, time),
 * with the app_id and access_token headers. Every event of an accepted batch is kept in arrival
 * order; tests read them with Backend.tracking().events(). A batch without an events array is
 * refused (400).
 */
package xyz.be.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.obj;

public final class Tracking {

    /** One received event, with the app id of the batch that carried it. */
    public static final class Event {
        public final String appId;
        public final String sessionId;
        public final String userId;
        public final String name;
        /** The event's extras as a JSON object text. */
        public final String extras;
        public final long time;

        Event(String appId, JsonObject event) {
            this.appId = appId;
            this.sessionId = text(event, "session_id");
            this.userId = text(event, "user_id");
            this.name = text(event, "name");
            this.extras = event.has("extras") ? event.get("extras").toString() : "{}";
            this.time = event.has("time") ? event.get("time").getAsLong() : 0L;
        }

        private static String text(JsonObject json, String key) {
            return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
        }
    }

    private final List<Event> events = new ArrayList<>();

    void register(Backend backend) {
        backend.route("v1/events", this::receive);
    }

    private Object receive(Backend.Request request) {
        String batch = request.get("events");
        if (!batch.startsWith("[")) {
            throw new Backend.Refused(400, "The batch has no events.");
        }
        JsonArray array = JsonParser.parseString(batch).getAsJsonArray();
        String appId = request.headers.getOrDefault("app_id", "");
        synchronized (events) {
            for (JsonElement event : array) events.add(new Event(appId, event.getAsJsonObject()));
        }
        return obj("flag", ACTION_COMPLETE, "message", "Received " + array.size() + " events.", "count", array.size());
    }

    /** The events received so far, oldest first. */
    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
