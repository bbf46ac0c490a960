/*
 * Stand-in for the backend's start-up configuration and home-screen endpoints: the autos
 * configuration and vehicle regions that the session caches, the phone-country list of the login
 * screen, the home layout (get_home_sessions_v2), the discovery list, zone banners, the bottom bar,
 * the loyalty tier and the health check. The server's own catalogue is the SERVICES table below;
 * each answer is built from it and from the request: titles in the request's language, the
 * greeting with the user's name, the regions' fares scaled from one base fare by seat count,
 * banners chosen by the zone id, the tier from the user's points. The recommended plans
 * (get_recommended_plan) are the customer's own ended rides again (Transport's requests); the
 * round-trip options (get_available_services) come from the rides' seats and fares. The payment
 * options (display_payment_matrix) are the PAYMENTS that pay the service asked for.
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
import static xyz.be.backend.Backend.text;

final class Home {

    /** id, key, English name, Vietnamese name, seats (0 = not a ride), deep link. */
    static final List<Object[]> SERVICES = List.of(
            new Object[]{1, "bike", "beBike", "beBike", 1,
                    "xyz.be.customer://ride/dropoff_location?selected_vehicle=1"},
            new Object[]{2, "car", "beCar", "beCar", 4, "xyz.be.customer://ride/dropoff_location?selected_vehicle=2"},
            new Object[]{3, "car7", "beCar 7 seats", "beCar 7 chỗ", 7,
                    "xyz.be.customer://ride/dropoff_location?selected_vehicle=3"},
            new Object[]{4, "delivery", "beDelivery", "beDelivery", 0, "xyz.be.customer://delivery"},
            new Object[]{5, "food", "beFood", "beFood", 0, "xyz.be.customer://food"});

    /** Points needed for each tier: tier number, name. */
    static final List<Object[]> TIERS = List.of(
            new Object[]{0, "Member", 0},
            new Object[]{1, "Silver", 500},
            new Object[]{2, "Gold", 2000},
            new Object[]{3, "Diamond", 5000});

    /** Countries whose phone numbers can log in: code, name, order. */
    static final List<Object[]> COUNTRIES = List.of(
            new Object[]{"+84", "Vietnam", 1},
            new Object[]{"+66", "Thailand", 2},
            new Object[]{"+65", "Singapore", 3},
            new Object[]{"+1", "United States", 4});

    static final double BASE_FARE_PER_KM = 4000.0;

    /** The payment methods: payment_method id, type, English name, Vietnamese name, the services they pay. */
    static final List<Object[]> PAYMENTS = List.of(
            new Object[]{1, "cash", "Cash", "Tiền mặt", List.of("PAD", "VEEP-RH")},
            new Object[]{2, "wallet", "beWallet", "Ví be", List.of("PAD")},
            new Object[]{21, "momo", "MoMo", "MoMo", List.of("VEEP-RH")},
            new Object[]{24, "vnpay", "VNPAY", "VNPAY", List.of("VEEP-RH")},
            new Object[]{26, "zalopay", "ZaloPay", "ZaloPay", List.of("VEEP-RH")});

    static boolean pays(int method, String service) {
        for (Object[] p : PAYMENTS) if ((int) p[0] == method && ((List<?>) p[4]).contains(service)) return true;
        return false;
    }

    private final Backend backend;

    Home(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("api/v1/be-autos/get_configuration", this::configuration);
        backend.route("api/v1/be-autos/get_regions", this::regions);
        backend.route("api/v1/be-autos/system_health", r -> envelope(ACTION_COMPLETE, "All services are up."));
        backend.route("api/v1/be-configuration/public/get_config_international_phone_no", this::countries);
        backend.route("api/v1/be-configuration/customer/get_home_sessions_v2", this::homeSessions);
        backend.route("api/v1/be-configuration/customer/get_home_discovery_session", this::discovery);
        backend.route("api/v1/be-configuration/customer/get_banner_by_zone_id", this::banners);
        backend.route("api/v1/be-configuration/customer/get_bottom_bar", this::bottomBar);
        backend.route("api/v1/loyalty-api/api/user/get-tier-name", this::tierName);
        backend.route("api/v1/be-trip/customer/get_home_screen_recommend_address", this::suggestions);
        backend.route("api/v1/be-trip/customer/get_recommended_plan", this::recommendedPlans);
        backend.route("api/v1/be-autos/customer/get_available_services", this::availableServices);
        backend.route("api/v1/be-user-payment/customer/display_payment_matrix", this::paymentOptions);
    }

    static Object[] tierOf(int points) {
        Object[] tier = TIERS.get(0);
        for (Object[] t : TIERS) if (points >= (int) t[2]) tier = t;
        return tier;
    }

    private String image(String folder, String name) {
        return backend.url() + "/images/" + folder + "/" + name + ".png";
    }

    /** The name of payment [method] in [locale], or "" for one the server doesn't offer. */
    static String paymentName(int method, String locale) {
        for (Object[] p : PAYMENTS) if ((int) p[0] == method) return nameIn(p, locale);
        return "";
    }

    private static String nameIn(Object[] service, String locale) {
        return (String) (locale.equals("en") ? service[2] : service[3]);
    }

    /** PaymentOptionResponse: the methods that pay the service asked for, named in the request's language. */
    private Object paymentOptions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Object> options = new ArrayList<>();
        for (Object[] p : PAYMENTS) {
            String name = nameIn(p, request.locale());
            String paid = (request.locale().equals("en") ? "Paid by " : "Thanh toán bằng ") + name;
            if (pays((int) p[0], request.get("service")))
                options.add(obj("payment_method", p[0], "type", p[1], "display_name", name, "internal_msg", paid));
        }
        if (options.isEmpty()) return error(SHOW_ERROR_MESSAGE, "No payment method pays " + request.get("service"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("data", options);
        return answer;
    }

    /** ConfigData: the intervals and limits the app runs with, and rating reasons by stars. */
    private Object configuration(Backend.Request request) {
        Map<String, Object> configs = new LinkedHashMap<>();
        configs.put("app_polling_interval", 5);
        configs.put("app_request_ride_timeout", 120); // seconds, as delivery and transport read it
        configs.put("app_delivery_tracking_accepted_interval", 10);
        configs.put("app_delivery_tracking_started_interval", 5);
        configs.put("autocomplete_delay_time", 500);
        configs.put("scheduled_booking_min_scheduled_time_after_in_minutes", 30);
        configs.put("scheduled_booking_max_scheduled_time_after_in_days", 7);
        configs.put("scheduled_booking_scheduled_time_increment_in_minutes", 15);
        configs.put("bounce_dispatch_enabled", true);
        configs.put("auto_enable_transport_insurance_time", 0);
        configs.put("maximum_radius_to_change_pickup_location", 500);
        List<Integer> bikes = new ArrayList<>();
        List<Integer> cars = new ArrayList<>();
        for (Object[] s : SERVICES) {
            if ((int) s[4] == 1) bikes.add((int) s[0]);
            if ((int) s[4] > 1) cars.add((int) s[0]);
        }
        configs.put("bike_vehicle_types", bikes);
        configs.put("car_vehicle_types", cars);
        configs.put("limit_point_of_interests_before_hiding", 5);
        configs.put("max_saved_address", 10);
        configs.put("app_update_location_time", 10000);
        configs.put("fireball_enabled", false);
        configs.put("fireball_url", backend.url() + "/fireball");
        configs.put("max_dropoff_points", 3);
        configs.put("max_distance_driver_to_dropoff_allow_rating", 1000);
        configs.put("enable_suggest_schedule_when_befar_timeout", false);
        configs.put("cancellation_threshold_minutes_car", 5);
        configs.put("cancellation_threshold_minutes_bike", 3);
        configs.put("commute_plan_gap_start_date_gap_in_days", 30);
        configs.put("commute_plan_default_end_date_gap_in_days", 7);
        configs.put("locale_set",
                List.of(obj("locale", "vi", "name", "Tiếng Việt"), obj("locale", "en", "name", "English")));
        String[][] reasons = {
                {"Driver was late", "Unsafe driving", "Rude behaviour"},
                {"Driver was late", "Unsafe driving"},
                {"Long route", "Vehicle not clean"},
                {"Friendly", "Clean vehicle"},
                {"Friendly", "Clean vehicle", "Safe driving"}};
        for (int stars = 1; stars <= 5; stars++) {
            String plural = stars == 1 ? "star" : "stars";
            List<String> list = List.of(reasons[stars - 1]);
            configs.put("bike_" + stars + plural + "_rating_reasons", list);
            configs.put("car_" + stars + plural + "_rating_reasons", list);
            configs.put("merchant_" + stars + plural + "_rating_reasons", list);
            configs.put("driver_food_" + stars + plural + "_rating_reasons", list);
            configs.put("clean_" + stars + "star_rating_reasons", list);
        }
        return obj("flag", ACTION_COMPLETE, "configs", configs);
    }

    /** RegionData: one region per ride service, with a per-km fare scaled by its seats. */
    private Object regions(Backend.Request request) {
        List<Object> regions = new ArrayList<>();
        String locale = request.locale();
        for (Object[] s : SERVICES) {
            int seats = (int) s[4];
            if (seats == 0) continue;
            double factor = seats == 1 ? 1.0 : 1.0 + seats / 4.0;
            regions.add(obj(
                    "vehicle_type", s[0],
                    "region_id", s[0],
                    "operator_id", 1,
                    "ride_type", 0,
                    "region_name", nameIn(s, locale),
                    "customer_fare_factor", factor,
                    "driver_fare_factor", factor,
                    "maximum_seat", seats,
                    "allow_book_for_others", true,
                    "allow_multiple_dest", seats > 1,
                    "support_round_trip", seats > 1,
                    "min_trip_radius", 200,
                    "images", obj("confirm_booking_icon", image("services", (String) s[1])),
                    "region_fare", obj("fare", Math.round(BASE_FARE_PER_KM * factor), "currency", "VND",
                            "fare_type", "per_km")));
        }
        return obj("flag", ACTION_COMPLETE, "message", "", "regions", regions);
    }

    private Object countries(Backend.Request request) {
        List<Object> countries = new ArrayList<>();
        for (Object[] c : COUNTRIES) {
            countries.add(obj("country_code", c[0], "country_name", c[1], "order", c[2],
                    "flag_image_url", image("flags", ((String) c[0]).substring(1))));
        }
        return obj("flag", ACTION_COMPLETE, "allow_international_phone", countries.size() > 1,
                "max_phone_length", 13, "phone_too_long_err_msg",
                request.locale().equals("en") ? "The phone number is too long." : "Số điện thoại quá dài.",
                "countries", countries);
    }

    private Map<String, Object> serviceItem(Object[] s, int index) {
        return obj(
                "id", s[0],
                "name", s[1],
                "service_id", String.valueOf(s[0]),
                "title", text((String) s[2], (String) s[3]),
                "url", s[5],
                "image", image("services", (String) s[1]),
                "is_enabled", true,
                "is_new", false,
                "promoted", index == 0);
    }

    /**
     * NHModel: greeting, the service grid, the user's trips and bookings, the first banner zone and
     * discovery, in that order.
     */
    private Object homeSessions(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        String name = user.name.isEmpty() ? user.countryCode + user.phone : user.name;
        List<Object> grid = new ArrayList<>();
        for (int i = 0; i < SERVICES.size(); i++) grid.add(serviceItem(SERVICES.get(i), i));
        List<Object> sessions = List.of(
                obj("type", "top_bar", "title", text("Hello, " + name, "Xin chào, " + name)),
                obj("type", "grid", "title", text("Services", "Dịch vụ"), "data", grid),
                obj("type", "recommended_plan", "title", text("Your usual trips", "Chuyến đi quen thuộc")),
                obj("type", "trip", "title", text("Your trip", "Chuyến đi của bạn")),
                obj("type", "schedule", "title", text("Your bookings", "Đặt trước của bạn")),
                obj("type", "home_additional_ads_1", "title", text("Offers", "Ưu đãi"),
                        "meta_data", obj("slide_duration", "5")),
                obj("type", "home_discovery", "title", text("Discover", "Khám phá")));
        boolean withBackground = request.get("is_icon_with_background").equals("true");
        return obj(
                "flag", ACTION_COMPLETE,
                "sessions", sessions,
                "text_color", "#1A1A1A",
                "home_icon_layout_setting", obj(
                        "type_layout_icon", withBackground ? 1 : 0,
                        "icon_all_service_link", image("services", "all"),
                        "icon_all_service_no_background_link", image("services", "all_plain"),
                        "icon_all_service_background_color", "#FFF4CC"));
    }

    /** AvertismentResponse: the services that are not rides, with a line about each. */
    private Object discovery(Backend.Request request) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < SERVICES.size(); i++) {
            Object[] s = SERVICES.get(i);
            if ((int) s[4] != 0) continue;
            Map<String, Object> item = serviceItem(s, i);
            item.put("sub_title", text("Try " + s[2] + " near you", "Dùng thử " + s[3] + " gần bạn"));
            items.add(item);
        }
        return obj("flag", ACTION_COMPLETE, "code", ACTION_COMPLETE, "items", items);
    }

    /**
     * Up to three campaign banners per zone (BannerInfo: ids, titles, images and tags by
     * language), the services taken in turn from a start set by the zone id.
     */
    private Object banners(Backend.Request request) {
        String zone = request.get("zone_id");
        List<Object> banners = new ArrayList<>();
        int start = Math.floorMod(zone.hashCode(), SERVICES.size());
        for (int i = 0; i < Math.min(3, SERVICES.size()); i++) {
            Object[] s = SERVICES.get((start + i) % SERVICES.size());
            String url = image("banners/" + zone, (String) s[1]);
            banners.add(obj(
                    "ad_id", zone + "-" + s[1],
                    "zone_id", zone,
                    "campaign_id", "campaign-" + s[0],
                    "campaign_name", s[2] + " offers",
                    "description", "Offers on " + s[2],
                    "order", i + 1,
                    "is_default", i == 0,
                    "title", text((String) s[2], (String) s[3]),
                    "sub_title", text("Offers on " + s[2], "Ưu đãi " + s[3]),
                    "image_link", text(url, url),
                    "tag", text("New", "Mới"),
                    "deep_link", s[5],
                    "schedule_type", "always",
                    "updated_by", "stand-in",
                    "status", 1));
        }
        return obj("flag", ACTION_COMPLETE, "banners", banners);
    }

    private Object bottomBar(Backend.Request request) {
        String[][] tabs = {{"home", "Home", "Trang chủ", "xyz.be.customer://ride"},
                {"services", "Services", "Dịch vụ", "xyz.be.customer://services"},
                {"profile", "Account", "Tài khoản", "xyz.be.customer://profile"}};
        List<Object> icons = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            icons.add(obj("id", i + 1, "name", tabs[i][0], "type", "screen", "service_name", tabs[i][0],
                    "title_en", tabs[i][1], "title_vi", tabs[i][2], "deep_link", tabs[i][3], "promoted", false,
                    "active_image", image("tabs", tabs[i][0] + "_on"),
                    "inactive_image", image("tabs", tabs[i][0] + "_off")));
        }
        return obj("flag", ACTION_COMPLETE, "icons", icons);
    }

    private Object tierName(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        Object[] tier = tierOf(user.points);
        String key = ((String) tier[1]).toLowerCase();
        return obj("flag", ACTION_COMPLETE, "code", ACTION_COMPLETE, "message", "",
                "data", obj("bePoint", String.valueOf(user.points), "tierName", tier[1], "tier", tier[0],
                        "tierImage", image("tiers", key), "memberImage", image("tiers", key + "_member"),
                        "backgroundImage", image("tiers", key + "_background")));
    }

    /** RecommendAddressResponse: the two named places nearest the user's pick-up location. */
    private Object suggestions(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        String text = request.get("pickup_location");
        com.google.gson.JsonObject at = text.startsWith("{")
                ? com.google.gson.JsonParser.parseString(text).getAsJsonObject() : new com.google.gson.JsonObject();
        double lat = at.has("latitude") ? at.get("latitude").getAsDouble() : 0,
                lng = at.has("longitude") ? at.get("longitude").getAsDouble() : 0;
        List<Object[]> places = new ArrayList<>(Transport.PLACES);
        places.sort((a, b) -> Double.compare(Backend.distanceKm(lat, lng, (double) a[3], (double) a[4]),
                Backend.distanceKm(lat, lng, (double) b[3], (double) b[4])));
        List<Object> near = new ArrayList<>();
        for (Object[] p : places.subList(0, Math.min(2, places.size()))) {
            near.add(obj("place_id", p[0], "name", p[1], "address", p[2], "latitude", p[3], "longitude", p[4]));
        }
        return obj("flag", ACTION_COMPLETE, "addresses", List.of(), "recommend_addresses", near,
                "is_popular_address", false);
    }

    /** A round trip's vehicle type: the one-way ride's plus this. */
    static final int ROUND_TRIP_TYPE = 100;

    /**
     * ServiceConfig: the round-trip (be far) options of each ride that supports one (more than one seat, as in the
     * regions): its waiting times, priced at ten km of the vehicle's per-km fare an hour, then 0, the last slot, which
     * lets the customer pick a return time; the round trip has its own vehicle type (ROUND_TRIP_TYPE).
     */
    private Object availableServices(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        List<Object> options = new ArrayList<>();
        for (Object[] s : SERVICES) {
            int seats = (int) s[4];
            if (seats <= 1) continue;
            double perHour = 10 * BASE_FARE_PER_KM * (1.0 + seats / 4.0);
            List<Object> slots = new ArrayList<>();
            for (int minutes : new int[]{60, 120, 240, 0}) {
                slots.add(obj("value", (double) minutes, "price", (double) Math.round(perHour * minutes / 60)));
            }
            options.add(obj("vehicle_type_one_way", s[0], "vehicle_type_round_trip", (int) s[0] + ROUND_TRIP_TYPE,
                    "time_slots", slots));
        }
        return obj("flag", ACTION_COMPLETE, "befar", obj("waiting_time_options", options));
    }

    /** A place of a plan (RecommendedAddress): its address, and the name of the named place there if any. */
    private static Map<String, Object> planPlace(double lat, double lng, String address) {
        String name = "";
        for (Object[] p : Transport.PLACES) {
            if (Backend.distanceKm(lat, lng, (double) p[3], (double) p[4]) * 1000 <= Transport.PLACE_RADIUS_M) {
                name = (String) p[1];
            }
        }
        if (address.isEmpty()) address = String.format("%.5f, %.5f, %s", lat, lng, Backend.nearestCity(lat, lng)[1]);
        return obj("latitude", lat, "longitude", lng, "location_address", address, "location_saved_address", name);
    }

    /**
     * RecommendedPlan list: the customer's ended rides, newest first, one plan per vehicle and drop-off (three at
     * most): the ride again from its pick-up to its drop-off, booked through the ride booking link.
     */
    private Object recommendedPlans(Backend.Request request) {
        if (backend.userOf(request) == null) return invalidToken();
        String phone = backend.phoneByToken.get(request.token());
        List<Transport.Ride> rides = Transport.of(backend).requests();
        List<Object> plans = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = rides.size() - 1; i >= 0 && plans.size() < 3; i--) {
            Transport.Ride r = rides.get(i);
            if (!r.status.equals("ended") || !phone.equals(backend.phoneByToken.get(r.token))) continue;
            if (!seen.add(r.vehicleType + "/" + r.dropLat + "," + r.dropLng)) continue;
            Object[] service = SERVICES.get(0);
            for (Object[] s : SERVICES) if ((int) s[0] == r.vehicleType) service = s;
            Map<String, Object> pickup = planPlace(r.pickupLat, r.pickupLng, r.pickupAddress);
            Map<String, Object> drop = planPlace(r.dropLat, r.dropLng, r.dropAddress);
            String to = ((String) drop.get("location_saved_address")).isEmpty()
                    ? (String) drop.get("location_address") : (String) drop.get("location_saved_address");
            String link = "xyz.be.customer://ride/booking?pickup_latlong=" + r.pickupLat + "," + r.pickupLng
                    + "&dropoff_latlong=" + r.dropLat + "," + r.dropLng + "&selected_vehicle=" + r.vehicleType;
            plans.add(obj(
                    "service_type", 1,
                    "vehicle_type", r.vehicleType,
                    "title", (request.locale().equals("en") ? service[2] + " to " : service[3] + " đến ") + to,
                    "deeplink", link,
                    "service_icon", image("services", (String) service[1]),
                    "pickup_location", pickup,
                    "list_dropoff_location", List.of(drop)));
        }
        return obj("flag", ACTION_COMPLETE, "recommended_plans", plans);
    }
}
