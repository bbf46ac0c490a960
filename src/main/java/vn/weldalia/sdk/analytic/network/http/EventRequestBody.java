/*
 * Serializes one TrackingEvent into UTF-8 JSON bytes for a POST body, as the only element of an
 * events array: {"events":[{"event_id":…,"zalopay_id":…,"tracking_session_id":…,"metadata":…}]}.
 */
package vn.weldalia.sdk.analytic.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.weldalia.sdk.Logger;
import vn.weldalia.sdk.analytic.data.TrackingEvent;
import vn.weldalia.sdk.analytic.utils.Charsets;
import vn.weldalia.sdk.analytic.utils.JsonConverter;

public class EventRequestBody extends RequestBody {
    private final TrackingEvent event;
    private final JsonConverter<TrackingEvent> converter;

    public EventRequestBody(TrackingEvent event) {
        this.event = event;
        converter = new EventConverter();
    }

    @Override
    public byte[] toBytes() {
        // A null event yields a zero-length body instead of JSON.
        if (event != null) {
            JSONObject jsonObject = (JSONObject) converter.convert(event);
            String jsonString = jsonObject.toString();
            return jsonString.getBytes(Charsets.UTF8);
        }

        return new byte[0];
    }

    private static final class EventConverter extends JsonConverter<TrackingEvent> {

        @Override
        public JSONObject convert(TrackingEvent event) {
            JSONObject payload = new JSONObject();
            JSONObject eventObject = new JSONObject();
            JSONArray eventList = new JSONArray();

            if (event != null) {
                try {
                    // org.json's put removes the key when the value is null, so unset event fields
                    // are omitted rather than sent as null.
                    eventObject.put("event_id", event.getEventId());
                    eventObject.put("zalopay_id", event.getAccountId());
                    eventObject.put("tracking_session_id", event.getSessionId());
                    eventObject.put("metadata", event.getMetadata());
                    eventList.put(eventObject);
                    payload.put("events", eventList);
                } catch (JSONException e) {
                    Logger.logError(e.toString());
                }
            }

            return payload;
        }
    }
}
