/*
 * Stand-in for the chat endpoints of part customer-ui (ChatApiFactory): fetch_chat answers an
 * engagement's history (newest first) with the receiver's name and phone, post_chat appends the
 * customer's message (trimmed; a photo message carries its url as the message) and upload_photo
 * keeps the image part and answers the url it is served under. Histories are kept per engagement
 * id; every answer carries flag 143, or 101 without a session token and 103 for a missing
 * engagement id.
 * be-identity's enable_translation keeps the customer's translation switch per session token (off
 * until set) and get_enable_translation answers it, translation being offered to everyone.
 * be-clean's get_order_detail answers a clean order (by order_id) with the maid who took it, as the clean
 * service side (cleanOrderTaken) set it, and be-marketplace's order/details a food order with its driver
 * (foodOrderTaken); 103 for an unknown order.
 */
package xyz.be.backend;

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

public final class Chat {

    private static final Map<Backend, Chat> BY_BACKEND = new java.util.WeakHashMap<>();

    /** How the app reads a message's time (UTC). */
    private static final java.time.format.DateTimeFormatter CREATED_AT =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend backend;
    /** The messages of each engagement, oldest first (fetch_chat answers them newest first). */
    private final Map<String, List<Map<String, Object>>> histories = new HashMap<>();
    private long nextId = 1;
    private int uploads;
    /** The translation switch of each session token. */
    private final Map<String, Boolean> translateByToken = new HashMap<>();
    /** Each clean order (by id): its "order" and "maid_info" objects. */
    private final Map<String, Map<String, Object>> cleanOrders = new HashMap<>();
    /** Each food order (by id): its "data" object. */
    private final Map<String, Map<String, Object>> foodOrders = new HashMap<>();

    Chat(Backend backend) {
        this.backend = backend;
        synchronized (BY_BACKEND) {
            BY_BACKEND.put(backend, this);
        }
    }

    void register() {
        String chat = "api/v1/be-chat/chat/v1/";
        backend.route(chat + "fetch_chat", this::fetch);
        backend.route(chat + "post_chat", this::post);
        backend.route(chat + "upload_photo", this::upload);
        backend.route("api/v1/be-clean/customer/get_order_detail", this::cleanOrder);
        backend.route("api/v1/be-marketplace/order/details", this::foodOrder);
        backend.route("api/v1/be-identity/customer/enable_translation", this::enableTranslation);
        backend.route("api/v1/be-identity/customer/get_enable_translation", this::translation);
    }

    /** The chat stand-in of a backend. */
    public static Chat of(Backend backend) {
        synchronized (BY_BACKEND) {
            return BY_BACKEND.get(backend);
        }
    }

    /** The clean service's side: a maid took clean order [orderId] (status 2: the order is over). */
    public synchronized void cleanOrderTaken(String orderId, String engagementId, int status, long maidId, String maid,
            String phone) {
        cleanOrders.put(orderId, obj("order", obj("order_id", orderId, "engagement_id", engagementId, "status", status),
                "maid_info", obj("id", maidId, "name", maid, "phone_no", phone, "avatar", "")));
    }

    /** The food service's side: a driver took food order [orderId] (inactive once delivered). */
    public synchronized void foodOrderTaken(int orderId, boolean active, long driverId, String driver, String phone) {
        foodOrders.put(String.valueOf(orderId), obj("order_id", orderId, "delivery_status", active ? "1" : "3",
                "is_active", active,
                "driver", obj("user_id", driverId, "user_name", driver, "user_image", "", "phone_no", phone)));
    }

    /** The driver's side: [text] written to the customer in [engagementId]'s chat. */
    public synchronized void driverWrites(String engagementId, String text) {
        add(engagementId, text, "text", "", 0);
    }

    /** One message of [engagement]'s history, [sender] 1 for the customer's, 0 for the driver's. */
    private void add(String engagement, String text, String type, String imageUrl, int sender) {
        histories.computeIfAbsent(engagement, k -> new ArrayList<>()).add(obj(
                "chat_history_id", nextId++,
                "message", text,
                "message_type", type,
                "image_url", imageUrl,
                "is_sender", sender,
                "created_at", CREATED_AT.format(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)),
                "engagement_id", engagement,
                "is_suggestion", "suggestion".equals(type)));
    }

    private synchronized Object foodOrder(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> order = foodOrders.get(request.get("order_id"));
        if (order == null) return error(SHOW_ERROR_MESSAGE, "No order " + request.get("order_id"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("data", order);
        return answer;
    }

    private synchronized Object cleanOrder(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> order = cleanOrders.get(request.get("order_id"));
        if (order == null) return error(SHOW_ERROR_MESSAGE, "No order " + request.get("order_id"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.putAll(order);
        return answer;
    }

    private synchronized Object enableTranslation(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String enabled = request.get("enabled");
        if (!enabled.equals("true") && !enabled.equals("false")) return error(SHOW_ERROR_MESSAGE,
                "enabled must be true or false");
        translateByToken.put(request.token(), Boolean.parseBoolean(enabled));
        return envelope(ACTION_COMPLETE, "OK");
    }

    private synchronized Object translation(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("can_translate", true);
        answer.put("enabled", translateByToken.getOrDefault(request.token(), false));
        return answer;
    }

    private synchronized Object fetch(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String engagement = request.get("engagement_id");
        if (engagement.isEmpty()) return error(SHOW_ERROR_MESSAGE, "engagement_id is required");
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        List<Map<String, Object>> newestFirst = new ArrayList<>(histories.getOrDefault(engagement, List.of()));
        java.util.Collections.reverse(newestFirst);
        answer.put("chat_history", newestFirst);
        answer.put("receiver_name", "Driver " + engagement);
        answer.put("receiver_phone_no", "+84900000" + String.format("%03d", Math.abs(engagement.hashCode()) % 1000));
        return answer;
    }

    private synchronized Object post(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String engagement = request.get("engagement_id");
        if (engagement.isEmpty()) return error(SHOW_ERROR_MESSAGE, "engagement_id is required");
        String type = request.get("message_type");
        add(engagement, request.get("message").trim(), type.isEmpty() ? "text" : type, request.get("image_url"), 1);
        return envelope(ACTION_COMPLETE, "Sent");
    }

    private synchronized Object upload(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "Uploaded");
        answer.put("url", backend.url() + "/chat-images/" + (++uploads) + ".jpg");
        return answer;
    }
}
