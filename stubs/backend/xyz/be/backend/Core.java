/*
 * Stand-in for the backend endpoints that part core calls (RetrofitFactory's ApiServices and
 * GeneralServices): the chat preset messages (list, create, edit, delete, sort; kept per session
 * token and service type), the driver tip of a trip (detail and make; kept per engagement, also under the
 * be-autos paths that the transport trip screen calls, the suggestion taken noted on Transport's ride) and the
 * deep-link check of the web view (https links on a host of the app's own pages are valid). Every answer carries
 * flag 143, or an error flag with its message: 101 without a session token, 103 for a bad field,
 * 199 for a tip on a trip that was already tipped.
 */
package xyz.be.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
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

final class Core {

    /** The flag of a tip that the trip no longer takes. */
    static final int TIP_NOT_AVAILABLE = 199;
    static final int PRESET_LIMIT_PER_SERVICE = 10;
    static final int[] TIP_AMOUNTS = {10000, 20000, 50000};
    /** The hosts of the app's own web pages (with their subdomains), which the deep-link check accepts. */
    static final List<String> OWN_HOSTS = List.of("be.xyz", "be.com.vn", "support.example");

    private final Backend backend;
    /** Preset messages by session token and service type, in their order. */
    private final Map<String, List<Map<String, Object>>> presets = new HashMap<>();
    /** The tip made on each engagement. */
    private final Map<Integer, Integer> tips = new HashMap<>();
    private long nextPresetId = 1;

    Core(Backend backend) {
        this.backend = backend;
    }

    void register() {
        String preset = "api/v1/be-trip/customer/preset_message/";
        backend.route(preset + "get_all_preset_messages", r -> presetCall(r, "get"));
        backend.route(preset + "create", r -> presetCall(r, "create"));
        backend.route(preset + "edit", r -> presetCall(r, "edit"));
        backend.route(preset + "delete", r -> presetCall(r, "delete"));
        backend.route(preset + "sort", r -> presetCall(r, "sort"));
        backend.route("api/v1/autos/customer/get_trip_tip_detail", this::tipDetail);
        backend.route("api/v1/autos/customer/make_trip_tip", this::makeTip);
        backend.route("api/v1/be-autos/customer/get_trip_tip_detail", this::tipDetail);
        backend.route("api/v1/be-autos/customer/make_trip_tip", this::makeTip);
        backend.route("api/v1/be-configuration/public/validate_redirect_url_deeplink", this::validateDeepLink);
    }

    private Object presetCall(Backend.Request request, String action) {
        if (request.token().isEmpty()) return invalidToken();
        int serviceType = request.getInt("service_type", 0);
        List<Map<String, Object>> list = presets.computeIfAbsent(request.token() + "/" + serviceType,
                k -> new ArrayList<>());
        String message = request.get("message").trim();
        String id = request.get("preset_message_id");
        Map<String, Object> item = null;
        for (Map<String, Object> m : list) if (m.get("id").equals(id)) item = m;
        switch (action) {
            case "create":
                if (message.length() < 2 || message.length() > 150) {
                    return error(SHOW_ERROR_MESSAGE, "A message has 2 to 150 characters.");
                }
                if (list.size() >= PRESET_LIMIT_PER_SERVICE) {
                    return error(SHOW_ERROR_MESSAGE, "You can keep " + PRESET_LIMIT_PER_SERVICE + " messages.");
                }
                item = obj("id", String.valueOf(nextPresetId++), "service_type", serviceType);
                list.add(item);
                fill(item, request, message);
                break;
            case "edit":
                if (item == null) return error(SHOW_ERROR_MESSAGE, "This message no longer exists.");
                if (message.length() < 2 || message.length() > 150) {
                    return error(SHOW_ERROR_MESSAGE, "A message has 2 to 150 characters.");
                }
                fill(item, request, message);
                break;
            case "delete":
                if (item == null) return error(SHOW_ERROR_MESSAGE, "This message no longer exists.");
                list.remove(item);
                break;
            case "sort":
                List<Map<String, Object>> sorted = new ArrayList<>();
                String ids = request.get("messages");
                if (ids.startsWith("[")) {
                    for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) {
                        for (Map<String, Object> m : list) if (m.get("id").equals(e.getAsString())) sorted.add(m);
                    }
                }
                if (sorted.size() != list.size()) return error(SHOW_ERROR_MESSAGE,
                        "The order does not name every message.");
                list.clear();
                list.addAll(sorted);
                break;
            default:
                break;
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("data", list);
        answer.put("limit_per_service", PRESET_LIMIT_PER_SERVICE);
        return answer;
    }

    /** The message, and the picture sent with it (its path, or an upload stored under images/). */
    private void fill(Map<String, Object> item, Backend.Request request, String message) {
        item.put("message", message);
        String path = request.get("image_path");
        if (path.isEmpty() && !request.get("image_data").isEmpty()) {
            path = backend.url() + "/images/preset/" + item.get("id") + ".jpg";
        }
        if (path.isEmpty()) {
            item.remove("image_path");
            item.remove("image_size");
        } else {
            item.put("image_path", path);
            String size = request.get("image_size");
            if (size.startsWith("{")) item.put("image_size", JsonParser.parseString(size));
        }
    }

    /** engagement_id: what was tipped on the trip, else the suggestions in the user's language. */
    private Object tipDetail(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        int engagement = request.getInt("engagement_id", 0);
        if (engagement <= 0) return error(SHOW_ERROR_MESSAGE, "Unknown trip.");
        Integer tipped = tips.get(engagement);
        boolean en = request.locale().equals("en");
        List<Object> suggestions = new ArrayList<>();
        for (int i = 0; i < TIP_AMOUNTS.length; i++) {
            suggestions.add(obj("amount", TIP_AMOUNTS[i], "id", i + 1,
                    "image", backend.url() + "/images/tip/" + TIP_AMOUNTS[i] + ".png", "is_favorite", i == 1));
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("tip_detail", obj("amount", tipped == null ? 0 : tipped, "status", tipped == null ? 0 : 1));
        answer.put("tip_suggestion", suggestions);
        answer.put("tip_available", tipped == null);
        answer.put("tip_ui", obj("background_color", "#FFF8E1", "border_color", "#FFC107",
                "icon", backend.url() + "/images/tip/icon.png", "text_color", "#212121",
                "text", obj(
                        "tip_selected", en ? "You chose {amount}" : "Bạn đã chọn {amount}",
                        "tip_succeed_title", en ? "You tipped {amount}" : "Bạn đã tặng {amount}",
                        "tip_suggest_title", en ? "Tip your driver" : "Tặng tiền cho tài xế",
                        "tip_succeed_button", en ? "Tip" : "Tặng")));
        return answer;
    }

    /** engagement_id, tip_amount: one tip per trip, of a positive amount. */
    private Object makeTip(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        int engagement = request.getInt("engagement_id", 0);
        int amount = request.getInt("tip_amount", 0);
        if (engagement <= 0 || amount <= 0) return error(SHOW_ERROR_MESSAGE, "The tip is not valid.");
        if (tips.containsKey(engagement)) return error(TIP_NOT_AVAILABLE, "This trip has already been tipped.");
        tips.put(engagement, amount);
        Transport.Ride ride = Transport.of(backend).rideOf(String.valueOf(engagement));
        if (ride != null) ride.tipSuggestionId = request.getInt("tip_suggestion_id", 0);
        return envelope(ACTION_COMPLETE, "Thank you for your tip.");
    }

    /**
     * url: valid when it is an https link on a host of the app's own pages (be.xyz, the terms' be.com.vn, the
     * support form's support.example) or one of their subdomains.
     */
    private Object validateDeepLink(Backend.Request request) {
        boolean valid;
        try {
            URI uri = new URI(request.get("url"));
            String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
            valid = "https".equalsIgnoreCase(uri.getScheme()) && OWN_HOSTS.stream()
                    .anyMatch(own -> host.equals(own) || host.endsWith("." + own));
        } catch (java.net.URISyntaxException e) {
            valid = false;
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("is_valid", valid);
        return answer;
    }
}
