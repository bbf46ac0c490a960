/*
 * Stand-in for the delivery booking endpoints of part delivery-main (xyz/be/delivery/ui/main): the
 * address search (recommended places and saved addresses, autocomplete), the saved contacts that
 * the favourite addresses are, the fare of a booking, the optimised route and placing an order
 * (now or scheduled). Place details and reverse geocoding are Transport.java's; placed orders go on
 * to Delivery.java (placeOrder), which tracks and cancels them.
 * A fare also offers the special services (SPECIAL_SERVICES: COD, gift, bulky, SMS, door to door); each
 * service says whether it takes a gift, bulky goods and door to door (SERVICES).
 *
 * The server's place catalogue is Transport.PLACES. Everything else is derived from the request
 * and what earlier requests stored: recommended places are the catalogue's nearest the pick-up;
 * autocomplete matches the typed words in a place's name or address (accents and case ignored),
 * nearest the compare location first; saved addresses are the caller's saved contacts, nearest
 * first. A fare is the route's great-circle length (pick-up, the drops in order, back to the
 * pick-up for a round trip; at least one km) times Home.BASE_FARE_PER_KM times the service's
 * factor, rounded to 1,000; promotion PROMO_ID (when asked for) takes PROMO_PERCENT off, at most PROMO_MAX,
 * and is the fare's best promotion. A placed order keeps whether it goes insured (has_insurance). The
 * optimised route gives the drops as sent, reordered to visit the nearest first (a round-trip drop
 * stays last). Saved contacts and
 * orders are kept per session token; 101 without a token, 103 for a missing field or an unknown
 * contact; flags are the ones the parsers check (143; the recommended addresses are read with code 0).
 * Each service's fare offers the INSURANCE packages (the first is its default; the one the request
 * asks for, package_id, is selected), and an order keeps the package it was placed with (package_id;
 * one not offered is refused), its note (details) and its package photo (order_images).
 * With coins set, each fare lets the customer, registered to spend coins, spend that many (spend_coin), and an
 * order keeps the coins it was placed with (has_spend_coin).
 * The delivery settings (user_parameters) give the most stops a booking takes (MAX_DELIVERIES), the
 * user's benefits (BENEFITS) and the most photos a note takes (IMAGE_LIMIT).
 * The gift card themes (fetch_gift_info) are GIFT_THEMES. A recipient's thank-you note for a gift (thank_you_note)
 * is kept on the order's delivery (Delivery.java); an order or delivery it does not hold and an empty note are refused.
 */
package xyz.be.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.distanceKm;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

public final class DeliveryMain {

    /**
     * Delivery services: PadServiceType id, title, fare factor, largest COD of all stops, and whether it takes a gift,
     * bulky goods and door to door.
     */
    static final List<Object[]> SERVICES = List.of(
            new Object[]{1, "Standard", 1.0, 2_000_000, true, false, false},
            new Object[]{16, "Plus", 1.5, 5_000_000, true, true, true});

    /** The goods attributes every service offers for a stop: one weight, one or more categories. */
    static final List<Object> GOODS = List.of(
            obj("attribute_name", "Weight", "submit_key", "weight", "select_type", "checkbox", "is_mandantory", true,
                    "values", List.of(obj("key", "small", "value", "Up to 5 kg"),
                            obj("key", "bulky", "value", "Bulky, up to 50 kg"))),
            obj("attribute_name", "Goods type", "submit_key", "category", "select_type", "checkbox",
                    "is_mandantory", true,
                    "values", List.of(obj("key", "food", "value", "Food"),
                            obj("key", "documents", "value", "Documents"))));

    /** The special services offered with a fare (SpecialServiceType's keys): COD, gift, bulky, SMS, door to door. */
    static final List<Object> SPECIAL_SERVICES = List.of(
            special(1, "Cash on delivery", "The recipient pays the goods' price"),
            special(2, "Gift card", "A card with a message for the recipient"),
            special(3, "Bulky goods", "Goods of up to 50 kg"),
            special(4, "SMS", "The recipient is told by SMS"),
            special(5, "Door to door", "Carried to the recipient's door"));

    /** The gift card theme groups that a stop's gift card is drawn with (GiftCardThemeResponse's themes). */
    static final List<Object> GIFT_THEMES = List.of(
            obj("label_text", "Birthday", "label_icon", "", "active_themes", List.of(
                    obj("id", "7", "color_code", "#F5B400", "card_full_image", "", "card_thumbnail_image", ""),
                    obj("id", "8", "color_code", "#E0457B", "card_full_image", "", "card_thumbnail_image", ""))));

    /** Parcel insurance packages: package_id, name, largest value covered, fee. */
    static final List<Object[]> INSURANCE = List.of(
            new Object[]{11, "Basic", 1_000_000, 2_000},
            new Object[]{12, "Premium", 3_000_000, 5_000});

    public static final long PROMO_ID = 501;
    static final double PROMO_PERCENT = 10;
    static final long PROMO_MAX = 20_000;
    /** The most stops a booking takes (the delivery settings' max_deliveries). */
    static final int MAX_DELIVERIES = 3;
    /** The benefits every user has (the delivery settings' available_services): 2 COD, 4 scheduled orders. */
    static final List<Integer> BENEFITS = List.of(2, 4);
    /** The most photos a note takes (upload_image_info.image_limit, as the login feed gives it). */
    static final int IMAGE_LIMIT = 5;
    /** The order's payment is none of Home.PAYMENTS that pay a delivery: its balance can't be checked. */
    static final int E_WALLET_CAN_NOT_CHECK_BALANCE = 802;

    /** The coins a fare lets the customer spend (0: none offered). */
    public volatile int coins;

    private static final Map<Backend, DeliveryMain> BY_BACKEND = new java.util.WeakHashMap<>();

    /** One placed order as it was sent. */
    public static final class Order {
        public int orderId;
        public boolean scheduled;
        public String scheduleTime = "";
        public String fromAddress;
        public int serviceType;
        public String paymentMode;
        public String promoId = "";
        /** The insurance package chosen for the order (0: none). */
        public int insurancePackage;
        /** The order's note (details) and the file name of its package photo (order_images; empty: none). */
        public String note = "";
        public String photo = "";
        public final List<Map<String, Object>> drops = new ArrayList<>();
        /** Whether the order goes with the goods insurance (has_insurance 1). */
        public boolean insured;
        /** The coins spent on the order (has_spend_coin; 0: none). */
        public int spendCoin;
    }

    private final Backend backend;
    private final Map<String, List<Map<String, Object>>> contactsByToken = new HashMap<>();
    private final Map<String, List<Order>> ordersByToken = new HashMap<>();
    private int nextContactId = 1;

    DeliveryMain(Backend backend) {
        this.backend = backend;
        synchronized (BY_BACKEND) {
            BY_BACKEND.put(backend, this);
        }
    }

    /** The delivery-main stand-in of a backend. */
    public static DeliveryMain of(Backend backend) {
        synchronized (BY_BACKEND) {
            return BY_BACKEND.get(backend);
        }
    }

    void register() {
        String anywhere = "be-anywhere/customer/";
        backend.route("api/v1/be-trip/customer/get_search_location_screen_recommend_address", this::recommend);
        backend.route("api/v1/be-map-services/v1/customers/places/autocomplete", this::autocomplete);
        backend.route("api/v1/autos/customer/pad_saved_contacts", this::savedContacts);
        backend.route(anywhere + "calculate_fare", this::fare);
        backend.route(anywhere + "v2/optimize_route", this::optimize);
        backend.route(anywhere + "place_multi_order", r -> place(r, false));
        backend.route(anywhere + "place_schedule_order", r -> place(r, true));
        backend.route(anywhere + "user_parameters", this::userParameters);
        backend.route("anywhere/customer/fetch_gift_info", this::giftInfo);
        backend.route("anywhere/customer/thank_you_note", this::thankYouNote);
    }

    /** The orders placed with a session token, oldest first. */
    public synchronized List<Order> ordersOf(String token) {
        return new ArrayList<>(ordersByToken.getOrDefault(token, List.of()));
    }

    /** The saved contacts of a session token. */
    public synchronized List<Map<String, Object>> contactsOf(String token) {
        return new ArrayList<>(contactsByToken.getOrDefault(token, List.of()));
    }

    // ---- helpers ----

    private static JsonObject json(String text) {
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(String text) {
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0.0 : e.getAsDouble();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Lower case without accents: "Tân Sơn Nhất" -> "tan son nhat". */
    static String plain(String text) {
        String d = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return d.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT).trim();
    }

    private static List<Object[]> placesNearest(double lat, double lng) {
        List<Object[]> places = new ArrayList<>(Transport.PLACES);
        places.sort(Comparator.comparingDouble(p -> distanceKm(lat, lng, (double) p[3], (double) p[4])));
        return places;
    }

    private static int meters(double lat1, double lng1, double lat2, double lng2) {
        return (int) Math.round(distanceKm(lat1, lng1, lat2, lng2) * 1000);
    }

    // ---- address search ----

    /** SearchRecommendAddressResponse: the places nearest the pick-up and the saved contacts. */
    private synchronized Object recommend(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonObject at = json(request.get("pickup_location"));
        double lat = num(at, "latitude"), lng = num(at, "longitude");
        List<Object> popular = new ArrayList<>();
        for (Object[] p : placesNearest(lat, lng)) {
            popular.add(obj("addr", p[2], "type", "popular", "lat", p[3], "lng", p[4], "place_id", p[0],
                    "icon_url", "", "distance", meters(lat, lng, (double) p[3], (double) p[4]), "name", p[1]));
        }
        List<Map<String, Object>> saved = new ArrayList<>(contactsByToken.getOrDefault(request.token(), List.of()));
        saved.sort(Comparator.comparingDouble(
                c -> distanceKm(lat, lng, (double) c.get("latitude"), (double) c.get("longitude"))));
        List<Object> addresses = new ArrayList<>();
        for (Map<String, Object> c : saved) {
            addresses.add(obj("addr", c.get("address"), "type", c.get("name"), "lat", c.get("latitude"),
                    "lng", c.get("longitude"), "place_id", c.get("place_id"), "icon_url", "",
                    "distance", meters(lat, lng, (double) c.get("latitude"), (double) c.get("longitude"))));
        }
        return obj("code", 0, "recommend_addresses", popular, "addresses", addresses, "is_popular_address", true);
    }

    /** AutocompleteResponse: the places whose name or address holds every typed word. */
    private Object autocomplete(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String[] words = plain(request.get("text_input")).split("\\s+");
        JsonObject at = json(request.get("compare_location"));
        double lat = num(at, "latitude"), lng = num(at, "longitude");
        List<Object> predictions = new ArrayList<>();
        for (Object[] p : placesNearest(lat, lng)) {
            String text = plain(p[1] + " " + p[2]);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (!all) continue;
            predictions.add(obj("description", p[1] + ", " + p[2], "place_id", p[0],
                    "structured_formatting", obj("main_text", p[1], "secondary_text", p[2]),
                    "children", List.of(), "distance_meters", meters(lat, lng, (double) p[3], (double) p[4]),
                    "source", "stand-in"));
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("predictions", predictions);
        return answer;
    }

    // ---- saved contacts (favourite addresses) ----

    /**
     * GET lists the contacts with their distance from calc_latitude/calc_longitude (the app sends
     * the longitude as cacl_longitude); POST saves one (a new id, or address_id's contact replaced);
     * DELETE removes address_id's contact.
     */
    private synchronized Object savedContacts(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Map<String, Object>> contacts = contactsByToken.computeIfAbsent(request.token(), k -> new ArrayList<>());
        int id = request.getInt("address_id", 0);
        if (request.method.equals("DELETE")) {
            if (!contacts.removeIf(c -> c.get("address_id").equals(id))) return error(SHOW_ERROR_MESSAGE,
                    "No contact " + id);
        } else if (request.method.equals("POST")) {
            if (request.get("address").isEmpty()) return error(SHOW_ERROR_MESSAGE, "The address is empty");
            Map<String, Object> contact = obj("address_id", id > 0 ? id : nextContactId++,
                    "name", request.get("name"), "phone_no", request.get("phone_no"),
                    "address", request.get("address"), "address_name", request.get("address_name"),
                    "latitude", request.getDouble("latitude"), "longitude", request.getDouble("longitude"),
                    "address_info", request.get("address_info"), "place_id", request.get("place_id"),
                    "source", request.get("source"));
            if (id > 0) {
                int at = -1;
                for (int i = 0; i < contacts.size(); i++) if (contacts.get(i).get("address_id").equals(id)) at = i;
                if (at < 0) return error(SHOW_ERROR_MESSAGE, "No contact " + id);
                contacts.set(at, contact);
            } else {
                contacts.add(contact);
            }
        }
        double lat = request.getDouble("calc_latitude");
        String lngText = request.get("calc_longitude").isEmpty()
                ? request.get("cacl_longitude")
                : request.get("calc_longitude");
        double lng = lngText.isEmpty() ? 0.0 : Double.parseDouble(lngText);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : contacts) {
            Map<String, Object> item = new java.util.LinkedHashMap<>(c);
            item.put("distance", lat == 0.0 && lng == 0.0 ? 0.0
                    : distanceKm(lat, lng, (double) c.get("latitude"), (double) c.get("longitude")) * 1000);
            list.add(item);
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("saved_contacts", list);
        return answer;
    }

    // ---- fare, route, order ----

    /** The route's length in km: pick-up, each drop in order, and back for a round-trip drop. */
    private static double routeKm(double lat, double lng, JsonArray drops) {
        double km = 0;
        double fromLat = lat, fromLng = lng;
        for (JsonElement e : drops) {
            JsonObject d = e.getAsJsonObject();
            double toLat = num(d, "latitude"), toLng = num(d, "longitude");
            if (d.has("is_round_trip")
                    && !d.get("is_round_trip").isJsonNull()
                    && d.get("is_round_trip").getAsBoolean()) {
                toLat = lat;
                toLng = lng;
            }
            km += distanceKm(fromLat, fromLng, toLat, toLng);
            fromLat = toLat;
            fromLng = toLng;
        }
        return Math.max(1.0, km);
    }

    static long fare(double km, double factor) {
        return Math.round(km * Home.BASE_FARE_PER_KM * factor / 1000.0) * 1000;
    }

    static long discounted(long fare) {
        return fare - Math.min(PROMO_MAX, Math.round(fare * PROMO_PERCENT / 100.0));
    }

    /** One special service: its type, title and description, enabled, with the information its intro shows. */
    private static Map<String, Object> special(int type, String title, String description) {
        return obj("type", type, "title", title, "description", description, "is_enabled", true, "icon", "",
                "information", obj("title", title, "headline", description, "label", title, "sections", List.of()));
    }

    /** GetAllDetailsResponse: each service with its fare, the promotion priced on it, and the special services. */
    private Object fare(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonArray drops = array(request.get("deliveries"));
        if (drops.size() == 0) return error(SHOW_ERROR_MESSAGE, "No drop-off");
        double km = routeKm(request.getDouble("from_latitude"), request.getDouble("from_longitude"), drops);
        boolean promo = request.get("order_offer_id").equals(String.valueOf(PROMO_ID));
        List<Object> services = new ArrayList<>();
        for (Object[] s : SERVICES) {
            long price = fare(km, (double) s[2]);
            long finalPrice = promo ? discounted(price) : price;
            Map<String, Object> charges = obj("currency", "VND", "estimated_distance", km,
                    "original_delivery_charges", (double) price, "final_delivery_charges", (double) finalPrice,
                    "delivery_charges_for_offer", (double) price, "estimated_charges", String.valueOf(finalPrice));
            charges.put("insurance_setting", insuranceSetting((int) s[0], request.getInt("package_id", 0),
                    request.locale().equals("en")));
            if (coins > 0) charges.put("spend_coin", obj("is_enable", true, "type", 2, "spend_coin", coins,
                    "icon", "", "content", "Spend " + coins + " coins", "deep_link", "", "sub_service", 0));
            Map<String, Object> promotion = obj("title", (int) PROMO_PERCENT + "% off", "promo_id", PROMO_ID,
                    "delivery_charges", (double) price, "final_delivery_charges", (double) discounted(price),
                    "discount", PROMO_PERCENT, "discount_type", 1, "max_discount_amount", (double) PROMO_MAX,
                    "is_valid", 1, "can_use", true);
            services.add(obj("title", s[1], "description", s[1] + " delivery", "service_type", s[0], "status", 1,
                    "max_cod_all_stops", s[3], "goods_attributes", GOODS,
                    "enable_gift", s[4], "enable_bulky_package", s[5], "enable_door_to_door", s[6],
                    "fare_id", s[0] + ":" + finalPrice,
                    "original", obj("delivery_charges", charges, "promotions", List.of(promotion),
                            "best_promotion",
                            promo ? obj("promotion_id", PROMO_ID, "discount_charges", price - finalPrice) : null,
                            "payment_mode", request.getInt("payment_mode", 1))));
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("services", services);
        answer.put("special_service", SPECIAL_SERVICES);
        return answer;
    }

    /** The insurance a service offers: every package, the first as the default, the one asked for selected. */
    private static Map<String, Object> insuranceSetting(int service, int asked, boolean en) {
        List<Object> packages = new ArrayList<>();
        int selected = 0;
        for (Object[] p : INSURANCE) {
            if ((int) p[0] == asked) selected = asked;
            String covered = String.format(Locale.ROOT, "%,d VND", (int) p[2]);
            packages.add(obj("package_id", p[0], "name", p[1], "total_fee", p[3],
                    "description", (en ? "Covers goods worth up to " : "Bồi thường hàng hóa đến ") + covered,
                    "benefit", List.of(obj("key", en ? "Coverage" : "Mức bồi thường", "value", covered,
                            "subvalue", "")),
                    "tnc_url", "https://be.xyz/delivery/insurance/" + p[0]));
        }
        return obj("vehicle_id", service, "enabled", true, "default_package_id", INSURANCE.get(0)[0],
                "selected_package_id", selected,
                "packages", packages,
                "cancel_description", en ? "No insurance for the goods." : "Hàng không được bảo hiểm.");
    }

    /** PadConfigResponseV2: the delivery settings under data. */
    private Object userParameters(Backend.Request request) {
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("data", obj(
                "max_deliveries", MAX_DELIVERIES,
                "available_services", BENEFITS,
                "upload_image_info", obj("image_limit", IMAGE_LIMIT)));
        return answer;
    }

    /** GiftCardThemeResponse: the gift card theme groups (GIFT_THEMES). */
    private Object giftInfo(Backend.Request request) {
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("themes", GIFT_THEMES);
        return answer;
    }

    /** BaseResponse: the thank-you note (content) kept on the order's delivery (order_id, delivery_id). */
    private Object thankYouNote(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        if (request.get("content").isEmpty()) return error(SHOW_ERROR_MESSAGE, "The note is empty");
        if (!Delivery.of(backend).keepThankYouNote(request)) {
            return error(SHOW_ERROR_MESSAGE, "This delivery does not exist.");
        }
        return envelope(ACTION_COMPLETE, "Your thank-you note is sent");
    }

    /** OptimizedRouteResponse: the drops nearest first from the pick-up, and both fares. */
    private Object optimize(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonObject pick = json(request.get("pickup"));
        double lat = num(pick, "latitude"), lng = num(pick, "longitude");
        JsonArray drops = array(request.get("deliveries"));
        List<Integer> left = new ArrayList<>();
        Integer roundTrip = null;
        for (int i = 0; i < drops.size(); i++) {
            JsonObject d = drops.get(i).getAsJsonObject();
            if (d.has("is_round_trip") && d.get("is_round_trip").getAsBoolean()) roundTrip = i;
            else left.add(i);
        }
        List<Integer> route = new ArrayList<>();
        double atLat = lat, atLng = lng;
        while (!left.isEmpty()) {
            final double fLat = atLat, fLng = atLng;
            Integer next = left.stream().min(Comparator.comparingDouble(i ->
                    distanceKm(fLat, fLng, num(drops.get(i).getAsJsonObject(), "latitude"),
                            num(drops.get(i).getAsJsonObject(), "longitude")))).get();
            left.remove(next);
            route.add(next);
            atLat = num(drops.get(next).getAsJsonObject(), "latitude");
            atLng = num(drops.get(next).getAsJsonObject(), "longitude");
        }
        if (roundTrip != null) route.add(roundTrip);
        JsonArray ordered = new JsonArray();
        for (int i : route) ordered.add(drops.get(i));
        long before = fare(routeKm(lat, lng, drops), 1.0);
        long after = fare(routeKm(lat, lng, ordered), 1.0);
        boolean better = after < before;
        Map<String, Object> data = obj("route", ordered, "has_optimize", better, "is_show_bottom_sheet", better,
                "optimize_amount", before - after,
                "original_fare", obj("original_delivery_charges", before,
                        "estimated_distance", routeKm(lat, lng, drops)),
                "optimize_fare", obj("original_delivery_charges", after,
                        "estimated_distance", routeKm(lat, lng, ordered)));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("data", data);
        return answer;
    }

    /** PlaceOrderResponseV2: the order goes on to Delivery.java, looking for a driver. */
    private synchronized Object place(Backend.Request request, boolean scheduled) {
        if (request.token().isEmpty()) return invalidToken();
        JsonArray drops = array(request.get("deliveries"));
        if (drops.size() == 0) return error(SHOW_ERROR_MESSAGE, "No drop-off");
        if (request.get("from_address").isEmpty()) return error(SHOW_ERROR_MESSAGE, "No pick-up address");
        if (scheduled && request.get("schedule_time").isEmpty()) return error(SHOW_ERROR_MESSAGE, "No schedule time");
        Order order = new Order();
        order.scheduled = scheduled;
        order.scheduleTime = request.get("schedule_time");
        order.fromAddress = request.get("from_address");
        order.serviceType = request.getInt("service_type", 1);
        order.paymentMode = request.get("payment_mode");
        order.promoId = request.get("order_offer_id");
        order.note = request.get("details");
        order.photo = request.get("order_images");
        order.insurancePackage = request.getInt("package_id", 0);
        boolean offered = order.insurancePackage == 0;
        for (Object[] p : INSURANCE) offered |= (int) p[0] == order.insurancePackage;
        if (!offered) return error(SHOW_ERROR_MESSAGE, "This insurance package is not offered.");
        order.insured = request.getInt("has_insurance", 0) == 1;
        order.spendCoin = request.getInt("has_spend_coin", 0);
        if (!Home.pays(request.getInt("payment_mode", 1), "PAD")) return error(E_WALLET_CAN_NOT_CHECK_BALANCE,
                "The balance of this payment method cannot be checked.");
        JsonObject last = drops.get(drops.size() - 1).getAsJsonObject();
        for (JsonElement e : drops) {
            JsonObject d = e.getAsJsonObject();
            order.drops.add(obj("address", str(d, "address"), "name", str(d, "name"), "phone_no", str(d, "phone_no"),
                    "cod", num(d, "cod"), "address_info", str(d, "address_info"), "notes", str(d, "notes"),
                    "is_gift", d.has("is_gift") && !d.get("is_gift").isJsonNull() && d.get("is_gift").getAsBoolean(),
                    "gift_note", str(d, "gift_note"), "is_round_trip",
                    d.has("is_round_trip") && !d.get("is_round_trip").isJsonNull()
                            && d.get("is_round_trip").getAsBoolean()));
        }
        Delivery delivery = Delivery.of(backend);
        order.orderId = delivery.placeOrder(request.getDouble("from_latitude"), request.getDouble("from_longitude"),
                order.fromAddress, num(last, "latitude"), num(last, "longitude"), str(last, "address"),
                str(last, "name"), str(last, "phone_no"));
        delivery.payWith(order.orderId, request.getInt("payment_mode", 1));
        ordersByToken.computeIfAbsent(request.token(), k -> new ArrayList<>()).add(order);
        Map<String, Object> answer = envelope(ACTION_COMPLETE,
                scheduled ? "Your order is scheduled" : "Finding a driver");
        answer.put("order_id", order.orderId);
        answer.put("delivery_id", order.orderId * 10 + 2);
        answer.put("session_id", String.valueOf(order.orderId * 10));
        if (scheduled) {
            answer.put("schedule_time", order.scheduleTime);
            answer.put("scheduled_for", order.scheduleTime);
        }
        return answer;
    }
}
