/*
 * Stand-in for the emergency endpoints of part customer-ui (BeUserApiFactory, under
 * api/v1/be-autos/emergency/): contacts/list answers the user's emergency contacts with flag 450
 * (what its parser checks), contacts/add_multiple adds the JSON array of {name, phone_no,
 * country_code} it is sent (a number already listed is kept once; more than five in all is
 * refused), contacts/delete removes one by id, and send_ride_status_message takes the engagement
 * id and the JSON array of {phone_no, country_code} in phone_no and answers a message naming the
 * numbers the trip status went to. Contacts are kept per session token; 101 without a token, 103
 * for a refused or malformed request.
 */
package xyz.be.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class Emergency {

    /** The flag that the contact list's parser checks. */
    static final int CONTACT_LIST = 450;
    static final int MAX_CONTACTS = 5;

    private final Backend backend;
    private final Map<String, List<Map<String, Object>>> contactsByToken = new HashMap<>();
    private int nextId = 1;

    Emergency(Backend backend) {
        this.backend = backend;
    }

    void register() {
        String base = "api/v1/be-autos/emergency/";
        backend.route(base + "contacts/list", this::list);
        backend.route(base + "contacts/add_multiple", this::add);
        backend.route(base + "contacts/delete", this::delete);
        backend.route(base + "send_ride_status_message", this::sendRideStatus);
    }

    private List<Map<String, Object>> contacts(Backend.Request request) {
        return contactsByToken.computeIfAbsent(request.token(), k -> new ArrayList<>());
    }

    private synchronized Object list(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> answer = envelope(CONTACT_LIST, "OK");
        answer.put("emergency_contacts", contacts(request));
        return answer;
    }

    private synchronized Object add(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonArray added = array(request.get("emergency_contacts"));
        if (added == null) return error(SHOW_ERROR_MESSAGE, "emergency_contacts must be a JSON array");
        List<Map<String, Object>> contacts = new ArrayList<>(contacts(request));
        for (JsonElement element : added) {
            JsonObject contact = element.getAsJsonObject();
            String phone = field(contact, "phone_no");
            if (phone.isEmpty()) return error(SHOW_ERROR_MESSAGE, "A contact has no phone number");
            if (contacts.stream().anyMatch(c -> phone.equals(c.get("phone_no")))) continue;
            contacts.add(obj("id", nextId++, "name", field(contact, "name"), "country_code",
                    field(contact, "country_code"), "phone_no", phone));
        }
        if (contacts.size() > MAX_CONTACTS) {
            return error(SHOW_ERROR_MESSAGE, "You can add up to " + MAX_CONTACTS + " emergency contacts");
        }
        contactsByToken.put(request.token(), contacts);
        return envelope(ACTION_COMPLETE, "Added");
    }

    private synchronized Object delete(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        int id = request.getInt("id", -1);
        if (!contacts(request).removeIf(c -> Integer.valueOf(id).equals(c.get("id")))) {
            return error(SHOW_ERROR_MESSAGE, "No emergency contact " + request.get("id"));
        }
        return envelope(ACTION_COMPLETE, "Deleted");
    }

    private synchronized Object sendRideStatus(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String engagement = request.get("engagement_id");
        JsonArray to = array(request.get("phone_no"));
        if (engagement.isEmpty() || to == null || to.size() == 0) {
            return error(SHOW_ERROR_MESSAGE, "engagement_id and at least one phone_no are required");
        }
        List<String> phones = new ArrayList<>();
        for (JsonElement element : to) phones.add(field(element.getAsJsonObject(), "phone_no"));
        return envelope(ACTION_COMPLETE, "Trip " + engagement + " status sent to " + String.join(", ", phones));
    }

    private static JsonArray array(String text) {
        try {
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonArray() ? json.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String field(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }
}
