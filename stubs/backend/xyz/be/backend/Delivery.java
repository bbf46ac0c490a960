/*
 * Stand-in for the delivery (PAD) endpoints of part delivery-rest: the service terms text
 * (get_pad_service_text), an order's cancel reasons and its cancel or redispatch (get_cancel_reason,
 * cancel_order), the order's detail, the active orders and the live tracking (order_history,
 * active_orders, delivery_tracking), the share link (sharing_link), the change of drop-off during the
 * trip (submit_change_drop_off quotes, confirm_change_drop_off applies), the in-trip VAT invoice
 * (edit_intrip_invoice), and eKYC (fetch_kyc_methods, submit_kyc; fetch_kyc is DeliveryHome.java's).
 * The route drawn on an order's map (maps/direction) is the straight legs from the origin through
 * the waypoints to the destination, as an encoded polyline.
 * The delivery home and booking endpoints are DeliveryHome.java's and DeliveryMain.java's.
 *
 * Orders are kept per instance (DeliveryHome reads them for the home). An order comes in as the
 * booking leaves it (placeOrder: looking for a driver, REQUESTED); a driver accepting it stands for
 * the driver app (acceptByDriver: ACCEPTED, with a driver whose name, phone and plate are derived
 * from the order id). Everything else is derived from the request and the stored order: the reasons
 * offered depend on whether a driver is on the order (only then "find another driver"); a cancel
 * with redispatch puts the order back to REQUESTED without its driver, a plain cancel ends it
 * (CANCELLED_BY_CUSTOMER), and an order no longer in progress is refused; the driver moves a tenth of
 * the way per tracking poll; a new drop-off is priced from the fare difference; an eKYC submission
 * with all three files verifies the user. Answers carry flag 143, 101 without a session token, 103
 * for an unknown order or a bad field. An order's distance (google_distance, km) is the straight one and its time
 * (google_time, minutes) that distance at SPEED_KMH; order_time is when it was placed.
 * The driver taking the parcel stands for the driver app too (pickUpByDriver: STARTED); the photo
 * taken then is the order's proof of delivery, which the order offers from then on.
 */
package xyz.be.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

public final class Delivery {

    /** EngagementStatus values of the app (xyz.be.model.type.EngagementStatus). */
    static final int REQUESTED = 0;
    static final int ACCEPTED = 1;
    static final int STARTED = 2;
    static final int CANCELLED_BY_CUSTOMER = 5;
    /** The speed of a delivery, which its time (google_time) is reckoned at (as the tracking's ETA is). */
    static final double SPEED_KMH = 20;
    static final int REJECTED_BY_SYSTEM = 8;

    /** The stand-in of each running backend, for the hooks below. */
    private static final Map<Backend, Delivery> BY_BACKEND = new java.util.WeakHashMap<>();

    /** One order, as the customer booked it. */
    static final class Order {
        int id;
        int sessionId;
        int engagementId;
        int deliveryId;
        int status = REQUESTED;
        double fromLatitude;
        double fromLongitude;
        String fromAddress;
        double toLatitude;
        double toLongitude;
        String toAddress;
        String recipient;
        String recipientPhone;
        String driverName;
        String driverPhone;
        String plate;
        String cancelReason = "";
        /** The payment method it is paid with (payment_mode): cash unless the booking chose another. */
        int paymentMode = 1;
        int redispatches;
        int polls;
        /** A new drop-off quoted by submit_change_drop_off, waiting for confirm_change_drop_off. */
        Map<String, Object> quotedDropOff;
        /** The VAT invoice of the order: the user's invoice id, or 0 for none; and for the next orders too. */
        int invoiceId;
        boolean repeatInvoice;
        /** The photo the driver took of the parcel when taking it (null before). */
        String proofPhoto;
        /** The recipient's thank-you note for the gift on the order's delivery (null before). */
        String thankYouNote;
        /** When the order was placed (epoch milliseconds). */
        final long placedAt = System.currentTimeMillis();
    }

    private final Backend backend;
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextOrderId = 5001;

    Delivery(Backend backend) {
        this.backend = backend;
        synchronized (BY_BACKEND) {
            BY_BACKEND.put(backend, this);
        }
    }

    /** The delivery stand-in of a backend. */
    public static Delivery of(Backend backend) {
        synchronized (BY_BACKEND) {
            return BY_BACKEND.get(backend);
        }
    }

    void register() {
        String any = "anywhere/";
        backend.route(any + "customer/v2/get_pad_service_text", this::serviceText);
        backend.route(any + "customer/get_cancel_reason", this::cancelReasons);
        backend.route("be-anywhere/customer/cancel_order", this::cancelOrder);
        backend.route("be-anywhere/customer/order_history", this::orderHistory);
        backend.route("be-anywhere/customer/active_orders", this::activeOrders);
        backend.route("api/v1/autos/delivery_tracking", this::tracking);
        backend.route(any + "customer/sharing_link", this::sharingLink);
        backend.route(any + "customer/v2/fetch_kyc_methods", this::kycMethods);
        backend.route(any + "customer/submit_change_drop_off", this::quoteDropOff);
        backend.route(any + "customer/edit_intrip_invoice", this::editInvoice);
        backend.route(any + "customer/confirm_change_drop_off", this::confirmDropOff);
        backend.route(any + "customer/v2/submit_kyc", this::submitKyc);
        backend.route("customer/maps/direction", this::direction);
        // The route drawn on the map (PurposeDirection.DRAW) is asked of the map services.
        backend.route("api/v1/map-services/v2/customers/directions", this::direction);
        // So is the in-trip route of a booked ride (be-map-services).
        backend.route("api/v1/be-map-services/v2/customers/directions", this::direction);
    }

    /** An order as the booking leaves it: looking for a driver. Returns its id. */
    public int placeOrder(double fromLatitude, double fromLongitude, String fromAddress,
                          double toLatitude, double toLongitude, String toAddress,
                          String recipient, String recipientPhone) {
        synchronized (backend) {
            Order order = new Order();
            order.id = nextOrderId++;
            order.sessionId = order.id * 10;
            order.engagementId = order.id * 10 + 1;
            order.deliveryId = order.id * 10 + 2;
            order.fromLatitude = fromLatitude;
            order.fromLongitude = fromLongitude;
            order.fromAddress = fromAddress;
            order.toLatitude = toLatitude;
            order.toLongitude = toLongitude;
            order.toAddress = toAddress;
            order.recipient = recipient;
            order.recipientPhone = recipientPhone;
            orders.put(order.id, order);
            return order.id;
        }
    }

    /** A driver takes the order (the driver app's accept). */
    public void acceptByDriver(int orderId) {
        synchronized (backend) {
            Order order = orders.get(orderId);
            order.status = ACCEPTED;
            order.driverName = "Driver " + orderId;
            order.driverPhone = "+8490" + String.format("%07d", orderId);
            order.plate = "29B1-" + String.format("%05d", orderId % 100000);
        }
    }

    /** The driver takes the parcel at the pick-up (the driver app's pick-up, with its photo): STARTED. */
    public void pickUpByDriver(int orderId) {
        synchronized (backend) {
            Order order = orders.get(orderId);
            order.status = STARTED;
            order.proofPhoto = backend.url() + "/images/pad/proof/" + orderId + ".png";
        }
    }

    /** The booking pays the order with a payment method (its payment_mode). */
    void payWith(int orderId, int paymentMode) {
        synchronized (backend) {
            orders.get(orderId).paymentMode = paymentMode;
        }
    }

    /** The order ends on the server's side (rejected by the system, e.g. no driver in time). */
    public void cancelByServer(int orderId) {
        synchronized (backend) {
            orders.get(orderId).status = REJECTED_BY_SYSTEM;
        }
    }

    /** The order's engagement status (EngagementStatus value). */
    public int statusOf(int orderId) {
        synchronized (backend) {
            return orders.get(orderId).status;
        }
    }

    /** The reason the customer gave for a cancel or a redispatch. */
    public String cancelReasonOf(int orderId) {
        synchronized (backend) {
            return orders.get(orderId).cancelReason;
        }
    }

    private Order orderOf(Backend.Request request) {
        return orders.get(request.getInt("order_id", -1));
    }

    /** The order as order_history and active_orders give it. */
    private Map<String, Object> orderJson(Order order) {
        boolean withDriver = order.driverName != null;
        Map<String, Object> json = obj(
                "order_id", order.id,
                "session_id", order.sessionId,
                "engagement_id", order.engagementId,
                "engagement_status", order.status,
                "category", 2,
                "service_type", 1008,
                "payment_mode", order.paymentMode,
                "currency", "VND",
                "from_address", order.fromAddress, "from_address_name", order.fromAddress,
                "from_latitude", order.fromLatitude, "from_longitude", order.fromLongitude,
                "pickup_address", order.fromAddress, "pickup_address_name", order.fromAddress,
                "pickup_latitude", order.fromLatitude, "pickup_longitude", order.fromLongitude,
                "to_address", order.toAddress, "to_address_name", order.toAddress,
                "to_latitude", order.toLatitude, "to_longitude", order.toLongitude,
                "name", order.recipient, "phone_no", order.recipientPhone,
                "deliveries_count", 1, "total_deliveries", 1,
                "delivery_charges", fareOf(order), "amount", fareOf(order), "payable_amount", fareOf(order),
                "google_distance", Math.round(kmOf(order) * 10) / 10.0, "google_time", minutesOf(order),
                "order_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .withZone(java.time.ZoneId.systemDefault())
                        .format(java.time.Instant.ofEpochMilli(order.placedAt)),
                "cancellable", order.status == REQUESTED || order.status == ACCEPTED ? 1 : 0,
                "show_proof", order.proofPhoto != null,
                "allow_change_invoice", true,
                "driver_name", order.driverName,
                "driver_phone_no", order.driverPhone);
        json.put("deliveries", List.of(obj(
                "id", order.deliveryId, "delivery_id", order.deliveryId,
                "status", order.status == CANCELLED_BY_CUSTOMER ? 2 : 0,
                "name", order.recipient, "phone_no", order.recipientPhone,
                "address", order.toAddress, "address_name", order.toAddress,
                "latitude", order.toLatitude, "longitude", order.toLongitude)));
        if (withDriver) {
            json.put("vehicle_info", obj(
                    "driver_id", order.id, "name", order.driverName, "phone_no", order.driverPhone,
                    "vehicle_no", order.plate, "rating", 4.9, "brand", "Honda", "model", "Wave", "color", "Red",
                    "engagement_id", order.engagementId, "session_id", order.sessionId,
                    "engagement_status", order.status,
                    "driver_image", backend.url() + "/images/drivers/" + order.id + ".png"));
        }
        return json;
    }

    /** The fare of an order: the base fare per km of the straight distance, at least one km. */
    static long fareOf(Order order) {
        double km = Backend.distanceKm(order.fromLatitude, order.fromLongitude, order.toLatitude, order.toLongitude);
        return Math.round(Math.max(1.0, km) * Home.BASE_FARE_PER_KM / 1000.0) * 1000;
    }

    /** The straight distance of an order, pick-up to drop-off, in km. */
    private static double kmOf(Order order) {
        return Backend.distanceKm(order.fromLatitude, order.fromLongitude, order.toLatitude, order.toLongitude);
    }

    /** The minutes a delivery takes at SPEED_KMH, at least one. */
    private static long minutesOf(Order order) {
        return Math.max(1, Math.round(kmOf(order) / SPEED_KMH * 60));
    }

    /** order_id: that order, in a list of one (OrderHistoryResponseV2). */
    private Object orderHistory(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("order_history", List.of(orderJson(order)));
        return answer;
    }

    /** order_ids (comma-separated, or empty for all): the orders that are not over yet. */
    private Object activeOrders(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<String> ids = List.of(request.get("order_ids").split(","));
        List<Object> active = new ArrayList<>();
        for (Order order : orders.values()) {
            boolean asked = request.get("order_ids").isEmpty() || ids.contains(String.valueOf(order.id));
            boolean going = order.status == REQUESTED || order.status == ACCEPTED || order.status == STARTED;
            if (asked && going) active.add(orderJson(order));
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("orders", active);
        answer.put("upcomming", new ArrayList<>());
        return answer;
    }

    private Order orderOfSession(Backend.Request request) {
        int session = request.getInt("session_id", -1);
        for (Order order : orders.values()) if (order.sessionId == session) return order;
        return null;
    }

    /**
     * MenusLiveTrackingResponse, by session_id: the order's status, where the driver is (a tenth of the way from the
     * pick-up to the drop-off per poll once accepted), the ETA from the distance left at 20 km/h,
     * and whether the drop-off can still change (only while no parcel is picked up: accepted).
     */
    private Object tracking(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOfSession(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        double share = order.driverName == null ? 0 : Math.min(1.0, ++order.polls / 10.0);
        double lat = order.fromLatitude + (order.toLatitude - order.fromLatitude) * share;
        double lng = order.fromLongitude + (order.toLongitude - order.fromLongitude) * share;
        int minutes = (int) Math.ceil(Backend.distanceKm(lat, lng, order.toLatitude, order.toLongitude) / 20.0 * 60);
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("latitude", lat);
        answer.put("longitude", lng);
        answer.put("eta", minutes + " min");
        answer.put("engagementStatus", order.status);
        answer.put("is_live_tracking", order.driverName != null);
        answer.put("is_able_to_change_drop_off", order.status == ACCEPTED);
        if (order.status == ACCEPTED) {
            answer.put("change_destination_info", obj("banner_image", backend.url() + "/images/pad/change_dest.png",
                    "call_driver_note", (request.locale().equals("en") ? "Call " : "Gọi ") + order.driverName));
        }
        answer.put("deliveries", List.of(obj("delivery_id", order.deliveryId, "latitude", order.toLatitude,
                "longitude", order.toLongitude, "status", 0, "priority", 1)));
        return answer;
    }

    /**
     * DirectionResponse2 for origin, waypoints and destination ({latitude, longitude} each): one
     * route whose polyline runs straight from the origin through the waypoints to the destination.
     */
    private Object direction(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<double[]> points = new ArrayList<>();
        points.add(point(request.get("origin")));
        if (request.get("waypoints").startsWith("[")) {
            String waypoints = request.get("waypoints");
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(waypoints).getAsJsonArray()) {
                points.add(point(e.toString()));
            }
        }
        points.add(point(request.get("destination")));
        for (double[] p : points) {
            if (p == null) return error(SHOW_ERROR_MESSAGE, "Give the origin and the destination.");
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("direction", obj("routes", List.of(obj("separated_polyline",
                List.of(obj("color", "#2F80ED", "points", encodePolyline(points)))))));
        return answer;
    }

    /** A {latitude, longitude} object of a request, or null. */
    private static double[] point(String json) {
        if (!json.startsWith("{")) return null;
        com.google.gson.JsonObject place = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        if (!place.has("latitude") || !place.has("longitude")) return null;
        return new double[]{place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()};
    }

    /** Points in the encoded polyline format of the maps directions (five decimals, deltas). */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** order_id: the link where others follow the order. */
    private Object sharingLink(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        boolean en = request.locale().equals("en");
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("content", (en ? "Follow my parcel to " : "Theo dõi đơn hàng tới ") + order.toAddress
                + ": https://be.xyz/track/" + order.id);
        return answer;
    }

    /**
     * change_drop_off_info (address, address_name, latitude, longitude), order_id: only while a
     * driver has the order and nothing is picked up yet (ACCEPTED). The extra cost is the fare
     * difference of the new drop-off (never below 0); the quote waits for the confirm.
     */
    private Object quoteDropOff(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        if (order.status != ACCEPTED) return error(SHOW_ERROR_MESSAGE, "The drop-off can no longer change.");
        String info = request.get("change_drop_off_info");
        if (!info.startsWith("{")) return error(SHOW_ERROR_MESSAGE, "Choose the new drop-off.");
        com.google.gson.JsonObject place = com.google.gson.JsonParser.parseString(info).getAsJsonObject();
        if (!place.has("latitude") || !place.has("longitude")) return error(SHOW_ERROR_MESSAGE,
                "Choose the new drop-off.");
        Order moved = new Order();
        moved.fromLatitude = order.fromLatitude;
        moved.fromLongitude = order.fromLongitude;
        moved.toLatitude = place.get("latitude").getAsDouble();
        moved.toLongitude = place.get("longitude").getAsDouble();
        String address = place.has("address") ? place.get("address").getAsString() : "";
        String name = place.has("address_name") ? place.get("address_name").getAsString() : address;
        long cost = Math.max(0, fareOf(moved) - fareOf(order));
        order.quotedDropOff = obj("address", address, "latitude", moved.toLatitude, "longitude", moved.toLongitude);
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("changed_drop_off_info", obj("changed_drop_off_address", address,
                "changed_drop_off_name", name, "changed_drop_off_cost", cost));
        return answer;
    }

    /** order_id: the quoted drop-off becomes the order's. */
    private Object confirmDropOff(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        if (order.quotedDropOff == null) return error(SHOW_ERROR_MESSAGE, "Choose the new drop-off first.");
        order.toAddress = (String) order.quotedDropOff.get("address");
        order.toLatitude = (double) order.quotedDropOff.get("latitude");
        order.toLongitude = (double) order.quotedDropOff.get("longitude");
        order.quotedDropOff = null;
        return envelope(ACTION_COMPLETE, "The drop-off is changed.");
    }

    /**
     * order_id, invoice_id, issue_invoice, repeated_invoice: the order's VAT invoice is issued to
     * that company invoice (or to none), and kept for the following orders when repeated.
     */
    private Object editInvoice(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        boolean issue = Boolean.parseBoolean(request.get("issue_invoice"));
        int invoice = request.getInt("invoice_id", 0);
        if (issue && invoice <= 0) return error(SHOW_ERROR_MESSAGE, "Choose the company that the invoice is for.");
        order.invoiceId = issue ? invoice : 0;
        order.repeatInvoice = Boolean.parseBoolean(request.get("repeated_invoice"));
        return envelope(ACTION_COMPLETE, issue ? "The invoice will be issued." : "No invoice for this order.");
    }

    /** The company invoice id the order's VAT invoice goes to (0: none). */
    public int invoiceOf(int orderId) {
        synchronized (backend) {
            return orders.get(orderId).invoiceId;
        }
    }

    /** Keeps the thank-you note (content) on the order's delivery (order_id, delivery_id); false: not held. */
    boolean keepThankYouNote(Backend.Request request) {
        synchronized (backend) {
            Order order = orderOf(request);
            if (order == null || order.deliveryId != request.getInt("delivery_id", -1)) return false;
            order.thankYouNote = request.get("content");
            return true;
        }
    }

    /** The thank-you note kept on an order's delivery (null: none). */
    public String thankYouNoteOf(int orderId) {
        synchronized (backend) {
            return orders.get(orderId).thankYouNote;
        }
    }

    /** The drop-off address of an order now. */
    public String dropOffOf(int orderId) {
        synchronized (backend) {
            return orders.get(orderId).toAddress;
        }
    }

    /** GetKycIntroResponse: the documents that verify an identity (document_type 1, 2). */
    private Object kycMethods(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("data", List.of(
                obj("document_type", 1, "name", en ? "Citizen ID card" : "Căn cước công dân",
                        "icon", backend.url() + "/images/kyc/id.png"),
                obj("document_type", 2, "name", en ? "Passport" : "Hộ chiếu",
                        "icon", backend.url() + "/images/kyc/passport.png")));
        return answer;
    }

    /**
     * Multipart: document_type and the front, back and face files. With all three the automatic
     * check passes and the user is verified (fetch_kyc status 2); a missing one rejects it (1).
     */
    private Object submitKyc(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        int type = request.getInt("document_type", 0);
        if (type != 1 && type != 2) return error(SHOW_ERROR_MESSAGE, "Choose a document.");
        boolean complete = !request.get("front_images").isEmpty() && !request.get("back_images").isEmpty()
                && !request.get("face_images").isEmpty();
        DeliveryHome.account(backend, request.token()).kycStatus = complete ? 2 : 1;
        return envelope(ACTION_COMPLETE, "Submitted");
    }

    /** TNCResponse: the delivery terms screen, in the request's language. */
    private Object serviceText(Backend.Request request) {
        boolean en = request.locale().equals("en");
        String icons = backend.url() + "/images/tnc/";
        List<Object> sections = List.of(
                obj("section_title", en ? "Package size" : "Kích thước gói hàng", "type", "SIZE_HEADER",
                        "items", List.of(obj("icon", icons + "size.png",
                                "title", en ? "Up to 50 x 40 x 50 cm" : "Tối đa 50 x 40 x 50 cm"))),
                obj("section_title", en ? "Not accepted" : "Không nhận vận chuyển", "type", "TERMS_CONTENT",
                        "items", List.of(obj("icon", icons + "cash.png",
                                        "title", en ? "Cash and valuables" : "Tiền mặt, tài sản có giá trị"),
                                obj("icon", icons + "fire.png", "title", en ? "Flammable goods" : "Hàng dễ cháy nổ"))));
        String link = en ? "terms of service" : "quy chế dịch vụ";
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("pad_text", obj(
                "tnc_screen", obj(
                        "screen_title", en ? "Delivery terms" : "Điều khoản giao hàng",
                        "read_tnc_text", obj("full_text", (en ? "Read the full " : "Xem đầy đủ ") + link,
                                "hyperlink_text", link,
                                "tnc_url", "https://be.xyz/delivery/terms?lang=" + request.locale()),
                        "sections", sections),
                "weight_and_size_screen", obj("screen_title", en ? "Weight and size" : "Khối lượng và kích thước")));
        return answer;
    }

    /**
     * CancelReasonResponseV2: the reasons of this order. With a driver on the order, a reason
     * where the driver is at fault offers to find another driver; the "other" reason asks for text.
     */
    private Object cancelReasons(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        boolean en = request.locale().equals("en");
        boolean withDriver = order.driverName != null;
        List<Object> reasons = new ArrayList<>();
        Map<String, Object> cancel = obj("move_to", "confirm_booking_screen", "text", en ? "Cancel order" : "Hủy đơn",
                "default", true);
        if (withDriver) {
            Map<String, Object> another = obj("move_to", "finding_driver_screen",
                    "text", en ? "Find another driver" : "Tìm tài xế khác", "default", true);
            reasons.add(reason("driver_far", en ? "The driver is too far away" : "Tài xế ở quá xa", false,
                    List.of(another, cancel)));
            reasons.add(reason("driver_asked", en ? "The driver asked me to cancel" : "Tài xế yêu cầu hủy", false,
                    List.of(another, cancel)));
        }
        reasons.add(reason("changed_mind", en ? "I changed my mind" : "Tôi đổi ý", false, List.of(cancel)));
        reasons.add(reason("other", en ? "Other reason" : "Lý do khác", true, List.of(cancel)));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("cancel_reasons", reasons);
        answer.put("cancel_config", obj(
                "warning_text", en ? "Why do you cancel?" : "Vì sao bạn hủy đơn?",
                "warning_des_text", withDriver ? (en ? "A driver is on the way." : "Tài xế đang đến.") : "",
                "cancel_text", en ? "Cancel the order" : "Hủy đơn hàng",
                "waiting_text", en ? "Keep waiting" : "Tiếp tục chờ",
                "cancel_text_color", "#0F1E29", "cancel_background_color", "#E6E8EA",
                "waiting_text_color", "#0F1E29", "waiting_background_color", "#FFC40C"));
        return answer;
    }

    private static Map<String, Object> reason(String key, String text, boolean additional, List<Object> actions) {
        return obj("key", key, "reason_text", text, "additional_reason", additional,
                "confirmation_available", false, "action_option", actions);
    }

    /** order_id, redispatch (1: find another driver), session_id, reasons. */
    private Object cancelOrder(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Order order = orderOf(request);
        if (order == null) return error(SHOW_ERROR_MESSAGE, "This order does not exist.");
        if (order.status != REQUESTED && order.status != ACCEPTED) {
            return error(SHOW_ERROR_MESSAGE, "This order can no longer be cancelled.");
        }
        boolean redispatch = request.getInt("redispatch", 0) == 1;
        if (redispatch && order.driverName == null) {
            return error(SHOW_ERROR_MESSAGE, "No driver is on this order yet.");
        }
        order.cancelReason = request.get("reasons");
        if (redispatch) {
            order.status = REQUESTED;
            order.driverName = null;
            order.driverPhone = null;
            order.plate = null;
            order.redispatches++;
        } else {
            order.status = CANCELLED_BY_CUSTOMER;
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE,
                redispatch ? "Finding another driver." : "Your order is cancelled.");
        answer.put("is_reload", redispatch);
        return answer;
    }
}
