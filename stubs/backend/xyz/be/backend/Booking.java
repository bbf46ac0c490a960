/*
 * Stand-in for the endpoints of part customer-booking: the dynamic booking services (their form
 * config, photo upload, fare, request, in-trip status and cancelling a request), the
 * daily commute plans (fare, create, list, detail, intro, status and calendar event ids) and the
 * live activities of ongoing trips (active sessions and each trip's live status), and the place
 * search (autocomplete over Transport's named places, nearest first from the point compared; the
 * places recommended near a pick-up are DeliveryMain's, the same endpoint).
 *
 * The server's own catalogue is GROUPS and VEHICLES below; everything else is built from the
 * request and what earlier requests stored: fares from the distance between the places sent (per
 * km and a base, by vehicle; 10,000 VND off for a chosen coupon and for a chosen promotion),
 * sessions and plans kept per session token, a plan's rides one per chosen weekday between its
 * start and end dates at its pick-up time (Asia/Ho_Chi_Minh; route_status
 * 1 while ahead, 0 once past, as RouteTabType numbers them). Dispatch
 * rule: a request for a vehicle with no partner on duty (OFF_DUTY) is refused, "No partner nearby";
 * any other dynamic booking request is taken by a partner at its second status check (the first
 * one answers "Finding a partner"); the ride is then put in Transport's rides, whose endpoints
 * answer its cancel reasons and the customer's cancel, and the save-invoice switch. Flags: 143
 * done, 175 fare list, 105 request taken, 112 request cancelled, 103 refusal (with the reason),
 * 101 without a token.
 */
package xyz.be.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class Booking {

    static final int ALL_DRIVERS = 175;
    static final int ASSIGNING_DRIVERS = 105;
    static final int REQUEST_CANCELLED = 112;

    /** Dynamic booking service groups: id, name, intro zone, vehicle types. */
    static final List<Object[]> GROUPS = List.of(
            new Object[]{21, "Moving house", "moving", new int[]{31, 32, 34}},
            new Object[]{22, "Laundry pick-up", "laundry", new int[]{33}});

    /** Vehicles: type, name, base fare, fare per km. */
    static final List<Object[]> VEHICLES = List.of(
            new Object[]{31, "Van", 90000, 12000},
            new Object[]{32, "Truck", 150000, 18000},
            new Object[]{34, "Lorry", 250000, 25000},
            new Object[]{33, "Bike", 15000, 5000},
            new Object[]{1, "beBike", 10000, 4000},
            new Object[]{2, "beCar", 20000, 9000});

    /** Vehicle types with no partner on duty. */
    static final List<Integer> OFF_DUTY = List.of(32);

    static final ZoneId ZONE = ZoneId.of("Asia/Ho_Chi_Minh");

    private final Backend backend;
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> plans = new LinkedHashMap<>();
    private final Map<String, String> liveTokens = new HashMap<>();
    private int nextSession = 5001;
    private int nextPlan = 301;
    private long nextRoute = 9001;
    private int uploads;

    Booking(Backend backend) {
        this.backend = backend;
    }

    void register() {
        String config = "api/v1/be-configuration/customer/";
        backend.route(config + "get_dynamic_booking_config", this::config);
        backend.route(config + "dynamic_booking/upload_image", this::upload);
        backend.route("api/v1/be-fare/customer/calculate_dynamic_booking_fare", r -> fare(r, false));
        backend.route("api/v1/be-autos/dynamic_booking/request_ride", r -> fare(r, true));
        backend.route("api/v1/be-autos/dynamic_booking/get_in_trip_info", this::inTripInfo);
        backend.route("api/v1/be-autos/cancel_the_request", this::cancelRequest);

        String trip = "api/v1/be-trip/customer/";
        backend.route("api/v1/be-fare/customer/calculate_fare_commute_plan", this::commuteFare);
        backend.route(trip + "create_commute_plan", this::createPlan);
        backend.route(trip + "get_commute_plan_list", this::planList);
        backend.route(trip + "get_commute_plan", this::planDetail);
        backend.route(trip + "display_commute_plan_intro", this::planIntro);
        backend.route(trip + "update_commute_plan", this::updatePlan);
        backend.route(trip + "update_commute_routes", this::updateRoutes);

        backend.route("api/v1/be-autos/be_trip/fetch_active_sessions", this::activeSessions);
        backend.route("api/v1/be-engagement/customer/get_live_activities", this::liveActivity);
        backend.route("api/v1/be-engagement/customer/update_push_tokens", this::pushTokens);

        backend.route("api/v1/be-map-services/v1/customers/places/autocomplete", this::autocomplete);
    }

    // ---------------------------------------------------------------- dynamic booking

    private static Object[] group(int id) {
        for (Object[] g : GROUPS) if ((int) g[0] == id) return g;
        return null;
    }

    private static Object[] vehicle(int type) {
        for (Object[] v : VEHICLES) if ((int) v[0] == type) return v;
        return null;
    }

    private static Map<String, Object> component(String type, String name, boolean required, String label,
            Object... more) {
        Map<String, Object> inner = obj("name", name, "is_required", required, "label", label,
                "place_holder", "Add " + label.toLowerCase(), "header_label", label, "sheet_label", label,
                "sheet_btn_text", "Done", "show_in_fare", true, "show_in_trip", true);
        inner.putAll(obj(more));
        return obj("component_type", type, type, inner);
    }

    /** The screens of a group: its intro, the form (two places, a note, photos) and the fare step. */
    private Object config(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Object[] g = group(request.getInt("service_group_id", -1));
        if (g == null) return error(SHOW_ERROR_MESSAGE, "No service group " + request.get("service_group_id"));
        String name = (String) g[1];
        List<Object> components = List.of(
                component("location_input", "pick_up", true, "Pick-up", "autofill", false),
                component("location_input", "drop_off", true, "Drop-off", "autofill", false),
                component("text_input", "note", false, "Note", "input_max_length", 200),
                component("image_uploader", "photos", true, "Photos"));
        List<Object> screens = List.of(
                obj("screen_type", "intro", "intro", obj("title", "About " + name, "zone_id", g[2])),
                obj("screen_type", "dynamic", "dynamic", obj("title", name, "description", "Tell us what to carry",
                        "sub_title", "Step 1/2", "btn_text", "Continue", "navbar_text_color", "#1A1A1A"),
                        "components", components),
                obj("screen_type", "fare",
                        "fare", obj("title", name, "sub_title", "Step 2/2", "btn_text", "Book " + name)));
        return obj("flag", ACTION_COMPLETE, "screens", screens);
    }

    /** Keeps the photo's file name and answers the address it is served under. */
    private Object upload(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String file = request.get("image");
        if (file.isEmpty() || group(request.getInt("service_group_id", -1)) == null) {
            return error(SHOW_ERROR_MESSAGE, "An image and a service group are needed");
        }
        uploads++;
        return obj("flag", ACTION_COMPLETE, "image_url",
                backend.url() + "/uploads/" + request.get("service_group_id") + "/" + uploads + "-" + file);
    }

    private static JsonArray array(Backend.Request request, String key) {
        String text = request.get(key);
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    /** A text field of a place as the app sent it ("" when it sent none). */
    private static String string(JsonObject place, String key) {
        return place.has(key) && !place.get(key).isJsonNull() ? place.get(key).getAsString() : "";
    }

    /** The route's length through the places in the order sent, in km. */
    private static double routeKm(JsonArray locations) {
        double km = 0;
        for (int i = 1; i < locations.size(); i++) {
            JsonObject a = locations.get(i - 1).getAsJsonObject(), b = locations.get(i).getAsJsonObject();
            km += Backend.distanceKm(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                    b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
        }
        return km;
    }

    private static Map<String, String> attributes(JsonArray attributes) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : attributes) {
            JsonObject a = e.getAsJsonObject();
            JsonArray v = a.has("value") ? a.getAsJsonArray("value") : new JsonArray();
            values.put(a.get("key").getAsString(), v.isEmpty() ? "" : v.get(0).getAsString());
        }
        return values;
    }

    private static long price(Object[] v, double km) {
        return Math.round(((int) v[2] + (int) v[3] * km) / 1000.0) * 1000;
    }

    /**
     * The fare of each vehicle of the group for the places sent (a request also opens a session).
     * Two places and the photos are needed, as the group's form asks.
     */
    private Object fare(Backend.Request request, boolean book) {
        if (request.token().isEmpty()) return invalidToken();
        Object[] g = group(request.getInt("service_group", -1));
        if (g == null) return error(SHOW_ERROR_MESSAGE, "No service group " + request.get("service_group"));
        JsonArray locations = array(request, "locations");
        Map<String, String> attributes = attributes(array(request, "attributes"));
        if (locations.size() < 2) return error(SHOW_ERROR_MESSAGE, "Pick-up and drop-off are needed");
        if (attributes.getOrDefault("photos", "").isEmpty()) return error(SHOW_ERROR_MESSAGE, "Photos are needed");
        double km = routeKm(locations);
        // A chosen coupon and a chosen promotion take 10,000 VND off each, all valid here, as a ride's fare does.
        int chosen = (request.get("coupon_id").isEmpty() ? 0 : 1) + (request.get("promo_id").isEmpty() ? 0 : 1);
        long off = 10_000L * chosen;
        if (!book) {
            List<Object> prices = new ArrayList<>();
            List<Integer> types = new ArrayList<>();
            for (int type : (int[]) g[3]) {
                Object[] v = vehicle(type);
                long full = price(v, km), fare = Math.max(0, full - off);
                types.add(type);
                prices.add(obj("vehicle_type", type, "region_id", type, "operator_id", 1, "region_name", v[1],
                        "distance", Math.round(km * 1000), "eta", Math.round(km * 3 * 60),
                        "region_fare", obj("fare", fare, "fare_without_discount", full, "currency", "VND",
                                "fare_type", "fixed", "can_use_promo_code", off == 0 ? -1 : 2000, "can_use_promo_msg",
                                off == 0 ? "" : String.format(Locale.US, "%,d VND off", full - fare))));
            }
            return obj("flag", ALL_DRIVERS, "prices", prices,
                    "tabs", List.of(obj("id", 1, "name", g[1], "vehicle_types", types)));
        }
        int type = request.getInt("vehicle_type", -1);
        boolean offered = false;
        for (int t : (int[]) g[3]) offered |= t == type;
        if (!offered) return error(SHOW_ERROR_MESSAGE, "Vehicle " + type + " is not offered for " + g[1]);
        if (OFF_DUTY.contains(type)) return obj("flag", SHOW_ERROR_MESSAGE, "title", "No partner nearby",
                "message", "No " + vehicle(type)[1] + " partner is on duty near you. Please try another vehicle.");
        String id = String.valueOf(nextSession++);
        Map<String, Object> session = obj("token", request.token(), "group", g, "vehicle", type,
                "locations", locations, "attributes", attributes, "fare", Math.max(0, price(vehicle(type), km) - off),
                "off", off, "payment", request.getInt("preferred_payment_mode", 1), "state", "requested", "checks", 0);
        sessions.put(id, session);
        return obj("flag", ASSIGNING_DRIVERS, "message", "Finding a partner for you", "session_id", id);
    }

    private Map<String, Object> ownSession(Backend.Request request, String id) {
        Map<String, Object> s = sessions.get(id);
        return s != null && request.token().equals(s.get("token")) ? s : null;
    }

    /** The status of a session; the second check of a requested one finds it a partner. */
    private Object inTripInfo(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String id = request.get("session_id");
        Map<String, Object> s = ownSession(request, id);
        if (s == null) return error(SHOW_ERROR_MESSAGE, "No session " + id);
        int checks = (int) s.get("checks") + 1;
        s.put("checks", checks);
        if (s.get("state").equals("requested") && checks >= 2) {
            s.put("state", "accepted");
            s.put("engagement", "7" + id);
            // The ride is then Transport's: its cancel reasons and the customer's cancel.
            Transport.of(backend).ride("7" + id, (int) s.get("vehicle"), 0);
            // The partner joins the server's drivers, whose achievements the customer can open.
            CustomerApp.of(backend).assign(partnerId(id), "Partner 7" + id, phone(id), (int) s.get("vehicle"), 4.9);
        }
        Transport.Ride ride = s.containsKey("engagement")
                ? Transport.of(backend).rideOf((String) s.get("engagement"))
                : null;
        if (ride != null && ride.status.equals("cancelled")) s.put("state", "cancelled_by_customer");
        String state = (String) s.get("state");
        Object[] g = (Object[]) s.get("group");
        JsonArray locations = (JsonArray) s.get("locations");
        List<Object> contents = new ArrayList<>();
        for (JsonElement e : locations) {
            JsonObject l = e.getAsJsonObject();
            contents.add(obj("label", string(l, "location_address_label"), "content", string(l, "location_address"),
                    "content_name", string(l, "location_address_name"),
                    "latitude", l.get("latitude").getAsDouble(), "longitude", l.get("longitude").getAsDouble()));
        }
        boolean accepted = state.equals("accepted");
        // Paid with the method the request named, the fare less what a coupon or promotion took off.
        long fare = (long) s.get("fare"), off = (long) s.get("off");
        int method = (int) s.get("payment");
        List<Object> lines = new ArrayList<>(List.of(obj("label", "Fare", "amount", money(fare))));
        if (off > 0) lines.add(obj("label", "Promotion", "amount", "-" + money(off)));
        Map<String, Object> data = obj(
                "service_group_id", g[0],
                "session_id", id,
                "engagement_id", s.get("engagement"),
                "vehicle_type", s.get("vehicle"),
                "status_version", String.valueOf(checks),
                "show_map", true,
                "screen_title", g[1],
                "status", obj("title", accepted ? "Your partner is on the way" : "Finding a partner",
                        "sub_title", accepted ? "Partner " + s.get("engagement") : "This may take a few minutes",
                        "display_eta", false),
                "partner", accepted ? obj("id", partnerId(id),
                        "name", "Partner " + s.get("engagement"),
                        "is_enable_chat", true, "is_enable_freecall", false, "rating_number", "4.9",
                        "phone_number", phone(id)) : null,
                "content_section", obj("title", g[1], "data_1", money(fare), "label_1", "Fare",
                        "content_list", contents),
                "payment_section", obj("title", "Payment", "payment_lines", lines, "payment_method",
                        obj("preferred_payment_mode", method, "value", Home.paymentName(method, request.locale()))),
                "allow_cancel_request", !accepted,
                "allow_cancel_ride", accepted,
                "btn_cancel", accepted ? "Cancel ride" : "Cancel request");
        return obj("flag", ACTION_COMPLETE, "data", data, "message", "",
                "is_cancelled", state.startsWith("cancelled"), "is_ended", false, "is_timeout", false);
    }

    /** [vnd] as the app's fare rows write it: 29.243.000VND. */
    private static String money(long vnd) {
        return String.format(Locale.GERMAN, "%,dVND", vnd);
    }

    /** The partner that takes session [id], and their phone. */
    private static long partnerId(String id) {
        return 8000 + Integer.parseInt(id) % 1000;
    }

    private static String phone(String id) {
        return "+84900000" + id.substring(id.length() - 3);
    }

    private Object cancelRequest(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> s = ownSession(request, request.get("session_id"));
        if (s == null) return error(SHOW_ERROR_MESSAGE, "No session " + request.get("session_id"));
        if (!s.get("state").equals("requested")) return error(SHOW_ERROR_MESSAGE, "A partner has taken this request");
        s.put("state", "cancelled_by_" + request.get("cancelled_by"));
        return obj("flag", REQUEST_CANCELLED, "title", "Request cancelled", "message", "Your request was cancelled.");
    }

    // ---------------------------------------------------------------- daily commute

    private static JsonObject json(Backend.Request request, String key) {
        String text = request.get(key);
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static double km(JsonObject a, JsonObject b) {
        return Backend.distanceKm(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
    }

    private static List<Object> commutePrices(double km, int days) {
        List<Object> prices = new ArrayList<>();
        for (Object[] v : VEHICLES) {
            int type = (int) v[0];
            if (type != 1 && type != 2) continue;
            long fare = price(v, km);
            prices.add(obj("vehicle_type", type, "operator_id", 1, "region_name", v[1],
                    "maximum_seat", type == 1 ? 1 : 4,
                    "distance", Math.round(km * 1000), "eta", Math.round(km * 3 * 60),
                    "fare", obj("fare", fare, "max_fare", fare * Math.max(days, 1), "currency", "VND",
                            "fare_type", "fixed")));
        }
        return prices;
    }

    private Object commuteFare(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonObject pick = json(request, "pick_up"), drop = json(request, "drop_off");
        if (!pick.has("latitude") || !drop.has("latitude") || km(pick, drop) == 0) {
            return error(SHOW_ERROR_MESSAGE, "Pick-up and drop-off must differ");
        }
        int days = array(request, "recurring_days").size();
        return obj("flag", ACTION_COMPLETE, "prices", commutePrices(km(pick, drop), days));
    }

    /** The rides of a plan: one per chosen weekday (0 = Sunday) from start to end at the pick-up time. */
    private List<Map<String, Object>> routes(int planId, JsonObject plan, String pickName, String dropName) {
        List<Map<String, Object>> routes = new ArrayList<>();
        LocalDate start = LocalDate.parse(plan.get("start_date").getAsString());
        LocalDate end = LocalDate.parse(plan.get("end_date").getAsString());
        LocalTime time = LocalTime.parse(plan.get("pickup_time").getAsString(), DateTimeFormatter.ofPattern("H:mm"));
        List<Integer> days = new ArrayList<>();
        for (JsonElement d : plan.getAsJsonArray("recurring_days")) days.add(d.getAsInt());
        long now = System.currentTimeMillis() / 1000;
        for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
            int day = date.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : date.getDayOfWeek().getValue();
            if (!days.contains(day)) continue;
            long unix = date.atTime(time).atZone(ZONE).toEpochSecond();
            routes.add(obj("route_id", nextRoute++, "plan_id", planId, "pickup_date", date.toString(),
                    "user_toggle_status", 1, "route_status", unix > now ? 1 : 0, "android_calendar_id", 0,
                    "calendar_title", "Ride to " + dropName,
                    "calendar_description", "Pick-up at " + pickName + " at " + time,
                    "pickup_unix", String.valueOf(unix)));
        }
        return routes;
    }

    private Object createPlan(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        JsonObject plan = json(request, "plan");
        JsonObject info = plan.has("request_ride_info") ? plan.getAsJsonObject("request_ride_info") : new JsonObject();
        if (!info.has("pick_up") || !info.has("drop_off") || !plan.has("start_date") || !plan.has("pickup_time")
                || plan.getAsJsonArray("recurring_days") == null || plan.getAsJsonArray("recurring_days").isEmpty()) {
            return obj("flag", SHOW_ERROR_MESSAGE, "title", "Plan not created",
                    "message", "Places, time and days are needed");
        }
        JsonObject pick = info.getAsJsonObject("pick_up"), drop = info.getAsJsonObject("drop_off");
        int id = nextPlan++;
        List<Map<String, Object>> routes = routes(id, plan, pick.get("location_address_name").getAsString(),
                drop.get("location_address_name").getAsString());
        if (routes.isEmpty()) return obj("flag", SHOW_ERROR_MESSAGE, "title", "Plan not created",
                "message", "No ride falls on the days chosen");
        int type = plan.has("vehicle_type") ? plan.get("vehicle_type").getAsInt() : 0;
        Object[] v = vehicle(type);
        if (v == null || (type != 1 && type != 2)) return obj("flag", SHOW_ERROR_MESSAGE, "title", "Plan not created",
                "message", "Choose a bike or a car");
        long fare = price(v, km(pick, drop));
        Map<String, Object> stored = obj("token", request.token(), "id", id, "vehicle_type", v[0], "user_id", 42,
                "min_fare", fare, "max_fare", fare, "status", 1,
                "start_date", plan.get("start_date").getAsString(), "end_date", plan.get("end_date").getAsString(),
                "pickup_time", plan.get("pickup_time").getAsString(),
                "pickup_time_in_seconds",
                plan.has("pickup_time_in_seconds") ? plan.get("pickup_time_in_seconds").getAsLong() : 0,
                "recurring_days", Backend.GSON.fromJson(plan.getAsJsonArray("recurring_days"), List.class),
                "request_ride_info", Backend.GSON.fromJson(info, Map.class),
                "route_configs", routes);
        plans.put(id, stored);
        return obj("flag", ACTION_COMPLETE, "message", "Your plan is set", "title", "Plan created",
                "plan", view(stored));
    }

    /** A stored plan without the token it belongs to. */
    private static Map<String, Object> view(Map<String, Object> plan) {
        Map<String, Object> copy = new LinkedHashMap<>(plan);
        copy.remove("token");
        return copy;
    }

    private Map<String, Object> ownPlan(Backend.Request request, int id) {
        Map<String, Object> p = plans.get(id);
        return p != null && request.token().equals(p.get("token")) ? p : null;
    }

    private Object planList(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        int status = request.getInt("status", -1);
        int offset = request.getInt("offset", 0);
        int limit = request.getInt("limit", 10);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> p : plans.values()) {
            if (request.token().equals(p.get("token"))
                    && (status == -1 || (int) p.get("status") == status)) found.add(view(p));
        }
        List<Object> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        return obj("flag", ACTION_COMPLETE, "message", "", "plans", new ArrayList<>(page));
    }

    private Object planDetail(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> p = ownPlan(request, request.getInt("id", -1));
        if (p == null) return error(SHOW_ERROR_MESSAGE, "No plan " + request.get("id"));
        Object[] v = vehicle((int) p.get("vehicle_type"));
        boolean off = (int) p.get("status") == 0;
        return obj("flag", ACTION_COMPLETE, "message", "", "plan", view(p), "vehicle_name", v[1],
                "vehicle_url", backend.url() + "/images/services/" + v[0] + ".png",
                "notification_message", off ? "This plan is turned off" : "We book each ride 30 minutes ahead");
    }

    /** The intro; has_plan tells whether the token has any plan. */
    private Object planIntro(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean hasPlan = false;
        for (Map<String, Object> p : plans.values()) hasPlan |= request.token().equals(p.get("token"));
        return obj("flag", ACTION_COMPLETE, "data", obj("has_plan", hasPlan, "title", "Daily commute",
                "header", "Book your daily rides once", "demo_image_url", backend.url() + "/images/commute/intro.png",
                "lines", List.of(obj("marker", "1", "message", "Pick your places and time"),
                        obj("marker", "2", "message", "Choose the days to repeat"),
                        obj("marker", "3", "message", "We book each ride for you"))));
    }

    /** Copies the toggles and calendar event ids sent onto the plan's routes of the same id. */
    private void applyRoutes(Map<String, Object> plan, JsonArray sent) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> routes = (List<Map<String, Object>>) plan.get("route_configs");
        for (JsonElement e : sent) {
            JsonObject r = e.getAsJsonObject();
            for (Map<String, Object> route : routes) {
                if (((Number) route.get("route_id")).longValue() != r.get("route_id").getAsLong()) continue;
                if (r.has("user_toggle_status")) route.put("user_toggle_status",
                        r.get("user_toggle_status").getAsInt());
                if (r.has("android_calendar_id")) route.put("android_calendar_id",
                        r.get("android_calendar_id").getAsLong());
            }
        }
    }

    private Object updatePlan(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> p = ownPlan(request, request.getInt("plan_id", -1));
        if (p == null) return obj("flag", SHOW_ERROR_MESSAGE, "title", "Plan not found",
                "message", "No plan " + request.get("plan_id"));
        int status = request.getInt("plan_status", -1);
        if (status < 0 || status > 2) return obj("flag", SHOW_ERROR_MESSAGE, "title", "Not updated",
                "message", "Unknown status " + status);
        p.put("status", status);
        applyRoutes(p, array(request, "route_configs"));
        return obj("flag", ACTION_COMPLETE, "title", "Plan updated", "message", "");
    }

    private Object updateRoutes(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> p = ownPlan(request, request.getInt("plan_id", -1));
        if (p == null) return obj("flag", SHOW_ERROR_MESSAGE, "title", "Plan not found",
                "message", "No plan " + request.get("plan_id"));
        applyRoutes(p, array(request, "route_configs"));
        return obj("flag", ACTION_COMPLETE, "title", "Routes updated", "message", "");
    }

    // ---------------------------------------------------------------- live activities

    /** The token's dynamic booking sessions not cancelled, as trips of session type 1. */
    private Object activeSessions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : sessions.entrySet()) {
            Map<String, Object> s = e.getValue();
            if (!request.token().equals(s.get("token")) || ((String) s.get("state")).startsWith("cancelled")) continue;
            list.add(obj("trip_id", Long.parseLong(e.getKey()), "type", "1", "title", ((Object[]) s.get("group"))[1],
                    "status_text", s.get("state")));
        }
        return obj("flag", ACTION_COMPLETE, "has_active_sessions", !list.isEmpty(), "sessions", list);
    }

    /** A trip's live status: its state and how far along the route it is. */
    private Object liveActivity(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String id = request.get("session_id");
        Map<String, Object> s = ownSession(request, id);
        if (s == null) return error(SHOW_ERROR_MESSAGE, "No session " + id);
        String state = (String) s.get("state");
        boolean accepted = state.equals("accepted");
        return obj("flag", ACTION_COMPLETE, "session_id", id, "engagement_id", s.get("engagement"),
                "engagement_status", accepted ? 1 : 0,
                "status_title", accepted ? "Your partner is on the way" : "Finding a partner",
                "status_description", ((Object[]) s.get("group"))[1],
                "trip_completed", state.startsWith("cancelled"), "progression", accepted ? 0.1 : 0.0);
    }

    private Object pushTokens(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        for (JsonElement e : array(request, "push_token_requests")) {
            JsonObject t = e.getAsJsonObject();
            liveTokens.put(t.get("session_id").getAsString(), t.get("token").getAsString());
        }
        return envelope(ACTION_COMPLETE, "OK");
    }

    // ---------------------------------------------------------------- place search

    private static String plain(String text) {
        return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D').toLowerCase();
    }

    /** Named places whose name or address holds every word typed, nearest first to compare_location. */
    private Object autocomplete(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        String text = plain(request.get("text_input").trim());
        if (text.isEmpty()) return error(SHOW_ERROR_MESSAGE, "Type a place to search");
        JsonObject compare = json(request, "compare_location");
        List<Object[]> found = new ArrayList<>();
        for (Object[] p : Transport.PLACES) {
            String hay = plain(p[1] + " " + p[2]);
            boolean all = true;
            for (String word : text.split("\\s+")) all &= hay.contains(word);
            if (all) found.add(p);
        }
        List<Object> predictions = new ArrayList<>();
        for (Object[] p : found) {
            Long meters = compare.has("latitude")
                    ? Math.round(1000 * Backend.distanceKm(compare.get("latitude").getAsDouble(),
                            compare.get("longitude").getAsDouble(), (double) p[3], (double) p[4]))
                    : null;
            predictions.add(obj("place_id", p[0], "description", p[1] + ", " + p[2],
                    "structured_formatting", obj("main_text", p[1], "secondary_text", p[2]),
                    "source", "stand-in", "distance_meters", meters));
        }
        if (compare.has("latitude")) predictions.sort((a, b) -> Long.compare(
                (Long) ((Map<?, ?>) a).get("distance_meters"), (Long) ((Map<?, ?>) b).get("distance_meters")));
        return obj("flag", ACTION_COMPLETE, "predictions", predictions);
    }
}
