/*
 * Stand-in for the backend endpoints of parts customer-home and customer-app that the other files
 * do not answer: the services tab (get_service_screen, by the city asked for or the nearest one to
 * the position sent) and its city list, the profile menu (built from the user's state: the
 * biometric switch shows what update_biometric stored), the linked social accounts (link, unlink,
 * list; kept per user), driver achievements and Be Now (the server's own driver register, DRIVERS
 * below, with the partners that Booking assigns to dynamic bookings: a Be Now code is a driver's
 * code, matched only for the vehicle type asked for), the
 * round-trip price (twice the one-way fare of the distance, per-km fare of the vehicle type as in
 * Home's regions), the sign-up form's texts (in the request's language) and maintenance.
 *
 * Maintenance is the operator's switch: CustomerApp.of(backend).maintenance(true). While it is on,
 * the token login and the health check answer flag 444 (the app's MAINTENANCE_MODE); this file
 * registers those two paths after Auth and Home and hands on to them while it is off.
 */
package xyz.be.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;
import static xyz.be.backend.Backend.text;

public final class CustomerApp {

    private static final Map<Backend, CustomerApp> BY_BACKEND = new java.util.WeakHashMap<>();

    static final int MAINTENANCE_MODE = 444;
    /** A round trip that can't be priced (the app's BE_FAR_CANT_CALCULATE_FARE_CUSTOM). */
    static final int BE_FAR_CANT_CALCULATE = 187;
    /** Be Now's own success code (its parser checks 0), and the menu's. */
    static final int OK_ZERO = 0;

    /**
     * id, Be Now code, name, phone, vehicle type (a Home.SERVICES id), plate, brand, model, colour, rating, trips,
     * years.
     */
    static final List<Object[]> DRIVERS = List.of(
            new Object[]{501L, "BE501", "Tran Van An", "+84901000501", 1, "59X1-501.01", "Honda", "Wave", "Red", 4.9,
                    1250, 3},
            new Object[]{502L, "BE502", "Le Thi Binh", "+84901000502", 2, "51A-502.02", "Toyota", "Vios", "White", 4.8,
                    830, 2},
            new Object[]{503L, "BE503", "Pham Van Cuong", "+84901000503", 3, "51A-503.03", "Toyota", "Innova", "Silver",
                    4.7, 410, 1});

    static final String[] SOCIAL_NAMES = {"Facebook", "Google"};

    private final Backend backend;
    private final Auth auth;
    private boolean maintenance;
    /** By user phone: biometric on, linked social types. */
    private final Map<String, Boolean> biometric = new HashMap<>();
    private final Map<String, Set<Integer>> linked = new HashMap<>();
    /** The partners assigned to trips, by id: DRIVERS' fields. */
    private final Map<Long, Object[]> partners = new HashMap<>();

    CustomerApp(Backend backend) {
        this.backend = backend;
        this.auth = new Auth(backend);
        synchronized (BY_BACKEND) {
            BY_BACKEND.put(backend, this);
        }
    }

    /** The customer-app state of a backend stand-in. */
    public static CustomerApp of(Backend backend) {
        synchronized (BY_BACKEND) {
            return BY_BACKEND.get(backend);
        }
    }

    /** The operator's switch: while on, the token login and the health check answer 444. */
    public void maintenance(boolean on) {
        synchronized (backend) {
            maintenance = on;
        }
    }

    void register() {
        backend.route("api/v1/be-autos/v4/customer/login_using_access_token",
                r -> maintenance ? maintenanceAnswer() : auth.loginUsingAccessToken(r));
        backend.route("api/v1/be-autos/system_health",
                r -> maintenance ? maintenanceAnswer() : envelope(ACTION_COMPLETE, "All services are up."));
        backend.route("api/v1/be-configuration/public/cities", this::cities);
        backend.route("api/v1/be-configuration/customer/get_content_signup_form", this::signupForm);
        backend.route("api/v1/be-configuration/customer/get_service_screen", this::serviceScreen);
        backend.route("api/v1/be-configuration/customer/get_profile_menu", this::profileMenu);
        backend.route("api/v1/be-identity/customer/update_biometric", this::updateBiometric);
        backend.route("api/v1/be-autos/get_link_social_account", this::linkedSocial);
        backend.route("api/v1/be-autos/link_social_account", r -> link(r, true));
        backend.route("api/v1/be-autos/unlink_social_account", r -> link(r, false));
        backend.route("api/v1/be-driver/customer/get_driver_achievement", this::achievement);
        backend.route("api/v1/be-now/customer/get_tutorial_images", this::tutorial);
        backend.route("api/v1/be-now/customer/match", this::match);
        backend.route("api/v1/be-autos/get_price_for_chosen_time", this::roundTripPrice);
        backend.route("api/v1/loyalty-api/api/user/get-tier-name", this::tierName);
    }

    /** The loyalty service's view of the customer: points and the tier they reach (Home's tiers). */
    private Object tierName(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        Object[] tier = Home.tierOf(user.points);
        return obj("code", 200, "flag", ACTION_COMPLETE, "data", obj("bePoint", String.valueOf(user.points),
                "tierName", tier[1], "memberImage", "", "backgroundImage", ""));
    }

    private static Map<String, Object> maintenanceAnswer() {
        return error(MAINTENANCE_MODE, "Be is under maintenance. Please come back later.");
    }

    private static JsonObject json(String value) {
        return value.startsWith("{") ? JsonParser.parseString(value).getAsJsonObject() : new JsonObject();
    }

    private Map<String, Object> city(Object[] c) {
        return obj("id", c[0], "city_id", c[0], "city_name", c[1], "latitude", c[2], "longitude", c[3]);
    }

    private Object cities(Backend.Request request) {
        List<Object> cities = new ArrayList<>();
        for (Object[] c : Backend.CITIES) cities.add(city(c));
        return obj("flag", ACTION_COMPLETE, "cities", cities);
    }

    /** The city by city_id when it is served, else the nearest one to selected_location. */
    private Object serviceScreen(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        int cityId = request.getInt("city_id", 0);
        Object[] city = null;
        for (Object[] c : Backend.CITIES) if ((int) c[0] == cityId) city = c;
        if (city == null) {
            JsonObject at = json(request.get("selected_location"));
            city = at.has("latitude")
                    ? Backend.nearestCity(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble())
                    : Backend.CITIES.get(0);
        }
        List<Object> rides = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        List<Object> promoted = new ArrayList<>();
        for (Object[] s : Home.SERVICES) {
            Map<String, Object> item = obj("id", s[0], "image", backend.url() + "/images/services/" + s[1] + ".png",
                    "title", text((String) s[2], (String) s[3]), "url", s[5],
                    "label", text("In " + city[1], "Tại " + city[1]), "need_updated", false);
            ((int) s[4] > 0 ? rides : others).add(item);
            if (promoted.isEmpty()) promoted.add(item);
        }
        List<Object> groups = List.of(
                obj("group_id", 1, "title", "Rides", "services", rides),
                obj("group_id", 2, "title", "Delivery and food", "services", others));
        return obj("flag", ACTION_COMPLETE, "city_id", city[0], "city_name", city[1],
                "promote_services", promoted, "service_screen_groups", groups);
    }

    private static Map<String, Object> menuItem(String tag, String type, String name, String value) {
        return obj("tag", tag, "type", type, "name", name, "content", name, "icon", "", "is_new", false, "value", value,
                "sub_menu", List.of());
    }

    /** Account, settings and support groups; the biometric switch carries the stored state. */
    private Object profileMenu(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        boolean en = request.locale().equals("en");
        List<Object> account = List.of(
                menuItem("saved_address", "normal", en ? "Saved addresses" : "Địa chỉ đã lưu", ""),
                menuItem("link_account", "normal", en ? "Linked accounts" : "Tài khoản liên kết", ""),
                menuItem("emergency_contact", "normal", en ? "Emergency contacts" : "Liên hệ khẩn cấp", ""),
                menuItem("invoice", "normal", en ? "Company invoice" : "Hóa đơn công ty", ""));
        List<Object> settings = List.of(
                menuItem("language", "normal", en ? "Language" : "Ngôn ngữ", user.locale),
                menuItem("biometric", "switch", en ? "Biometric login" : "Đăng nhập sinh trắc học",
                        String.valueOf(biometric.getOrDefault(user.phone, false))));
        List<Object> support = List.of(
                menuItem("call_support", "normal", en ? "Call support" : "Gọi hỗ trợ",
                        "1900" + String.format("%04d", (int) Backend.nearestCity(user.latitude, user.longitude)[0])),
                menuItem("email_support", "normal", en ? "Email support" : "Hỗ trợ qua email",
                        backend.url() + "/support"),
                menuItem("logout", "normal", en ? "Log out" : "Đăng xuất", ""));
        return obj("code", OK_ZERO,
                "menu", List.of(obj("items", account), obj("items", settings), obj("items", support)));
    }

    private Object updateBiometric(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        biometric.put(user.phone, request.get("enabled").equals("true"));
        return envelope(ACTION_COMPLETE, "Biometric login " + (biometric.get(user.phone) ? "enabled." : "disabled."));
    }

    private Object linkedSocial(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        Set<Integer> mine = linked.getOrDefault(user.phone, Set.of());
        List<Object> data = new ArrayList<>();
        for (int type = 0; type < SOCIAL_NAMES.length; type++) {
            data.add(obj("social_type", String.valueOf(type), "name", SOCIAL_NAMES[type],
                    "is_linked", mine.contains(type)));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** Links (with a social token) or unlinks a known social type for the session's user. */
    private Object link(Backend.Request request, boolean add) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        int type = request.getInt("social_type", -1);
        if (type < 0 || type >= SOCIAL_NAMES.length) return error(SHOW_ERROR_MESSAGE, "Unknown social account type.");
        if (add && request.get("social_access_token").isBlank()) {
            return error(SHOW_ERROR_MESSAGE, SOCIAL_NAMES[type] + " did not sign you in.");
        }
        Set<Integer> mine = linked.computeIfAbsent(user.phone, p -> new LinkedHashSet<>());
        if (add) mine.add(type); else mine.remove(type);
        return envelope(ACTION_COMPLETE, SOCIAL_NAMES[type] + (add ? " is linked." : " is unlinked."));
    }

    /**
     * A partner taking a trip (Booking's dispatch): added to the register as a driver of this year, with no Be Now
     * code; each trip taken counts.
     */
    void assign(long id, String name, String phone, int vehicleType, double rating) {
        Object[] d = partners.computeIfAbsent(id, k -> new Object[]{id, null, name, phone, vehicleType, "", "", "", "",
                rating, 0, 1});
        d[10] = (int) d[10] + 1;
    }

    private Object[] driver(long id) {
        for (Object[] d : DRIVERS) if ((long) d[0] == id) return d;
        return partners.get(id);
    }

    private Object achievement(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        Object[] d = driver(request.getInt("driver_id", -1));
        if (d == null) return error(SHOW_ERROR_MESSAGE, "No driver " + request.get("driver_id") + ".");
        String image = backend.url() + "/images/drivers/" + d[0] + ".png";
        return obj("flag", ACTION_COMPLETE, "driver_name", d[2], "driver_image", image,
                "background_image", backend.url() + "/images/drivers/background.png",
                "rating", obj("title", String.valueOf(d[9]), "message", "Rating", "icon_url", "",
                        "background_color", "#FFF4CC"),
                "grid_achievement", List.of(
                        obj("title", String.valueOf(d[10]), "message", "Trips", "icon_url", "",
                                "background_color", "#E8F4FF"),
                        obj("title", d[11] + (((int) d[11]) == 1 ? " year" : " years"), "message", "With Be",
                                "icon_url", "", "background_color", "#EAF8EE")));
    }

    private Object tutorial(Backend.Request request) {
        List<Object> images = new ArrayList<>();
        for (int step = 1; step <= 3; step++) images.add(backend.url() + "/images/be-now/step" + step + ".png");
        return obj("flag", ACTION_COMPLETE, "images", images);
    }

    /** The code (typed or scanned) names a driver; the vehicle type asked for must be the driver's. */
    private Object match(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        String code = request.get("otp").trim().toUpperCase();
        Object[] d = null;
        for (Object[] x : DRIVERS) if (x[1].equals(code)) d = x;
        if (d == null) {
            return obj("flag", SHOW_ERROR_MESSAGE, "message", "No driver has the code " + code + ".",
                    "popup_title", "Driver not found", "show_popup", true, "back_to_fare_screen", false);
        }
        int vehicleType = request.getInt("vehicle_type", 0);
        String region = null;
        for (Object[] s : Home.SERVICES) if ((int) s[0] == (int) d[4]) region = (String) s[2];
        if (vehicleType != (int) d[4]) {
            return obj("flag", SHOW_ERROR_MESSAGE,
                    "message", d[2] + " drives " + region + ". Please choose " + region + ".",
                    "popup_title", "Another vehicle", "show_popup", true, "back_to_fare_screen", true);
        }
        return obj("flag", OK_ZERO,
                "driver_info", obj("driver_id", d[0], "driver_name", d[2], "driver_phone_no", d[3],
                        "driver_avatar_url", backend.url() + "/images/drivers/" + d[0] + ".png", "vehicle_type", d[4],
                        "car_number", d[5], "driver_rating", d[9], "vehicle_brand", d[6], "vehicle_model", d[7],
                        "vehicle_color", d[8]),
                "vehicle_display", obj("region_name", region));
    }

    /**
     * Round trip (its vehicle type, Home.ROUND_TRIP_TYPE, or the ride's): twice the one-way fare of the straight
     * distance, at the ride's per-km fare; a trip too short is refused with BE_FAR_CANT_CALCULATE.
     */
    private Object roundTripPrice(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        int vehicleType = request.getInt("vehicle_type", 0);
        Object[] service = null;
        for (Object[] s : Home.SERVICES) {
            boolean type = (int) s[0] == vehicleType || (int) s[0] + Home.ROUND_TRIP_TYPE == vehicleType;
            if (type && (int) s[4] > 0) service = s;
        }
        if (service == null) return error(SHOW_ERROR_MESSAGE, "Round trips are not offered for this vehicle.");
        double km = Backend.distanceKm(request.getDouble("latitude"), request.getDouble("longitude"),
                request.getDouble("op_drop_latitude"), request.getDouble("op_drop_longitude"));
        if (km < 0.2) return error(BE_FAR_CANT_CALCULATE, "The drop-off is too close to the pickup.");
        int seats = (int) service[4];
        double perKm = Home.BASE_FARE_PER_KM * (seats == 1 ? 1.0 : 1.0 + seats / 4.0);
        return obj("flag", ACTION_COMPLETE, "price", (double) Math.round(2 * km * perKm / 1000) * 1000);
    }

    /** The sign-up form's labels and messages; the limits are the ones update_user_profile applies. */
    private Object signupForm(Backend.Request request) {
        boolean en = request.locale().equals("en");
        return obj("flag", ACTION_COMPLETE,
                "label_name", en ? "Full name" : "Họ và tên",
                "label_email", "Email",
                "label_referral", en ? "Referral code" : "Mã giới thiệu",
                "email_description", en ? "We send your receipts here." : "Hóa đơn sẽ được gửi về đây.",
                "referral_description", en ? "Optional." : "Không bắt buộc.",
                "email_error", en ? "The email is not valid." : "Email không hợp lệ.",
                "email_empty_error", en ? "Please enter your email." : "Vui lòng nhập email.",
                "name_too_short_error", en ? "Please enter your name." : "Vui lòng nhập tên.",
                "name_too_long_error", en ? "The name is too long." : "Tên quá dài.",
                "referral_too_short_error", en ? "The referral code is too short." : "Mã giới thiệu quá ngắn.",
                "referral_too_long_error", en ? "The referral code is too long." : "Mã giới thiệu quá dài.");
    }
}
