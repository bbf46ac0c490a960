/*
 * Stand-in for the ride-booking endpoints of part transport (the paths of BeGeneralApiFactory that
 * its use cases and view models call): reverse geocoding (v5, and v4 of the search screen's own
 * position, answered alike), the pick-up guides of a place and a place's details; fares, the ride
 * request, its dispatch status, bounce dispatch to other vehicles and its cancel; during the trip
 * the driver's position and path, a new drop-off, a new pick-up before the driver comes and the
 * speed alert; the cancel reasons and the customer's cancel (or a new driver); the e-invoice
 * setting for next trips, a trip's e-invoice request (attach or remove, by session), the recent
 * contacts of booking for others and the restaurants recommended near a trip's drop-off. Auth's
 * user status asks status(...) for the ride in progress.
 *
 * Places: the server's own list of named places (airport terminals, with the vehicle types allowed
 * there). Geocoding a point answers the nearest place within PLACE_RADIUS_M, else the point itself
 * as an address in the nearest city (Backend.nearestCity). The guides of a point are the places
 * within GUIDE_RADIUS_M, nearest first (or the one place asked for by id). Fares are Home's per-km
 * fare of the vehicle (scaled by seats) times the straight distance, 2 km at least; every ride vehicle
 * can be scheduled.
 *
 * Rides: request_ride keeps a request under a new session id; what the driver side does is done
 * by a test through accept / noDriver / move (standing in for the driver app), or ride(...) puts
 * an accepted ride in place. The driver's position follows the ride's step (north of the pick-up,
 * at it, half way, at the drop-off). The cancel reasons say reach_threshold once the ride was
 * accepted more than the configured minutes ago (Home's cancellation_threshold_minutes_*); a
 * cancelled ride can't be cancelled again. Every answer needs a session token (101 without one);
 * the flags are those the parsers check. The photo of a ride's driver
 * (images/drivers/<engagement id>.png) is the server's placeholder picture, driver.png beside this
 * file (read from the project's folder, where the tests run).
 */
package xyz.be.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.distanceKm;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.nearestCity;
import static xyz.be.backend.Backend.obj;

public final class Transport {

    /** The cancel answer's flag (parseCancelRide). */
    static final int RIDE_CANCELLED = 118;
    static final double PLACE_RADIUS_M = 150;
    static final double GUIDE_RADIUS_M = 5000;

    /** Named places: id, name, address, latitude, longitude, vehicle types allowed. */
    static final List<Object[]> PLACES = List.of(
            new Object[]{
                "noi-bai-t1", "Noi Bai Terminal 1", "Phu Minh, Soc Son, Ha Noi", 21.2187, 105.8042, List.of(1, 2, 3)
            },
            new Object[]{
                "noi-bai-t2", "Noi Bai Terminal 2", "Phu Minh, Soc Son, Ha Noi", 21.2146, 105.8027, List.of(2, 3)
            },
            new Object[]{
                "tan-son-nhat-t1", "Tan Son Nhat Domestic Terminal", "Truong Son, Tan Binh, Ho Chi Minh City",
                10.8141, 106.6640, List.of(1, 2, 3)
            },
            new Object[]{
                "tan-son-nhat-t2", "Tan Son Nhat International Terminal", "Truong Son, Tan Binh, Ho Chi Minh City",
                10.8185, 106.6588, List.of(2, 3)
            });

    /** Cancel reasons: group, reason key, text. */
    static final String[][] REASONS = {
            {"change_pickup", "wrong_pickup", "I want to change the pick-up point"},
            {"waiting_driver", "driver_late", "The driver is taking too long"},
            {"cancel_ride", "plans_changed", "My plans changed"},
            {"others", "other", "Other reason"}};

    /** A ride the customer is in, by engagement id. */
    public static final class Ride {
        public String engagementId;
        public final String sessionId;
        public final int vehicleType;
        long acceptedAt;
        /** requested, accepted, arrived, started, ended, cancelled, no_driver. */
        public String status = "accepted";
        public String cancelReason;
        /** The customer's own words sent with the cancel (addn_reason). */
        public String cancelText;
        public boolean redispatched;
        String token = "";
        double pickupLat, pickupLng, dropLat, dropLng;
        public String pickupAddress = "", dropAddress = "";
        public long fare;
        public String riderName = "", riderPhone = "";
        /** The payment method id it is paid with (preferred_payment_mode) and the promotion applied to its fare. */
        public int paymentMethod;
        public String promotionId = "";
        /** The speed (km/h) above which the driver is alerted; 0: no alert. */
        public int maxSpeed;
        public boolean maxSpeedForNextTrips;
        /** The company invoice the trip's e-invoice goes to; empty: no e-invoice asked for. */
        public String invoiceId = "";
        /** The tip suggestion the customer tipped the driver with (0: none or an amount of their own). */
        public int tipSuggestionId;
        /** How many speed alert edits the customer sent for this ride. */
        public int speedEdits;
        /** The other vehicle types the request was also sent to (bounce dispatch). */
        public final List<Integer> bouncedTo = new ArrayList<>();

        Ride(String engagementId, String sessionId, int vehicleType, long acceptedAt) {
            this.engagementId = engagementId;
            this.sessionId = sessionId;
            this.vehicleType = vehicleType;
            this.acceptedAt = acceptedAt;
        }

        /**
         * The ride as the app's RideData reads it; the driver is the stand-in's driver of that engagement, its image
         * on the server's base address.
         */
        Map<String, Object> toJson(int flag, String base) {
            Map<String, Object> json = obj(
                    "flag", flag, "session_id", sessionId, "engagement_id", engagementId,
                    "status", STATUS_CODES.getOrDefault(status, 0), "vehicle_type", vehicleType,
                    "pickup_latitude", pickupLat, "pickup_longitude", pickupLng,
                    "pickup_location_address", pickupAddress, "drop_latitude", dropLat,
                    "drop_longitude", dropLng, "drop_location_address", dropAddress,
                    "op_drop_latitude", dropLat, "op_drop_longitude", dropLng, "customer_fare", fare,
                    "fare", fare, "currency", "VND", "cancel_trip_available", !status.equals("started"),
                    "change_destination_available", true, "allow_change_destination", true,
                    "allow_attach_invoice_intrip", true, "request_e_invoiced", invoiceId.isEmpty() ? 0 : 1,
                    "distance", distanceKm(pickupLat, pickupLng, dropLat, dropLng));
            json.put("preferred_payment_mode", paymentMethod);
            if (engagementId != null) {
                json.put("driver_id", "driver-" + engagementId);
                json.put("driver_name", "Driver " + engagementId);
                json.put("driver_image", base + "/images/drivers/" + engagementId + ".png");
                json.put("driver_car_no", "29A-" + engagementId);
                json.put("phone_no", "+84900" + engagementId);
                json.put("free_call_available", true);
                json.put("accept_time", ACCEPT_TIME.format(java.time.Instant.ofEpochMilli(acceptedAt)));
            }
            if (!riderName.isEmpty()) json.put("rider", obj("name", riderName, "phone_no", riderPhone));
            if (status.equals("accepted") || status.equals("arrived")) {
                json.put("find_new_driver", obj("title", "Find a new driver?", "button_text", "Find new driver",
                        "description", "We will look for another driver near you",
                        "reasons", List.of("Driver is not moving", "Driver asked me to cancel")));
            }
            json.put("speed_config", maxSpeed == 0 ? obj(
                "speed_description", "Add a speed alert",
                "speed_action", "ADD"
            )
                    : obj("speed_description", "Alert above " + maxSpeed + " km/h", "speed_action", "EDIT"));
            return json;
        }
    }

    /** EngagementStatus codes. */
    static final Map<String, Integer> STATUS_CODES = Map.of(
            "requested", 0, "accepted", 1, "arrived", 14, "started", 2, "ended", 3, "cancelled", 5,
            "no_driver", 6);
    /** accept_time as the app parses it: UTC "yyyy-MM-dd HH:mm:ss". */
    static final java.time.format.DateTimeFormatter ACCEPT_TIME = java.time.format.DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.UTC);
    static final int ASSIGNING_DRIVERS = 105;
    static final int NO_DRIVERS_AVAILABLE = 106;
    static final int RIDE_ACCEPTED = 107;
    static final int REQUEST_CANCELLED = 112;
    static final int NO_ACTIVE_SESSION = 131;
    static final int ENGAGEMENT_DATA = 132;
    static final int LAST_RIDE = 134;
    static final int ALL_DRIVERS = 175;
    /** The flags of the driver-location and ride-path answers (their parsers check them). */
    static final int DRIVER_LOCATION = 117;
    static final int RIDE_PATH = 137;

    private static final Map<Backend, Transport> BY_BACKEND = new HashMap<>();

    private final Backend backend;
    private final Map<String, Ride> rides = new LinkedHashMap<>();
    /** Requested rides by session id (a driver takes one with accept). */
    private final Map<String, Ride> requests = new LinkedHashMap<>();
    /** The fares last quoted to each customer, by token and vehicle type. */
    private final Map<String, Long> quotes = new HashMap<>();
    private int nextSession = 1;
    private int nextEngagement = 8001;
    /** save_invoice_next_trip per token and service group. */
    private final Map<String, Boolean> saveInvoice = new HashMap<>();
    /** Recent contacts of booking for others, per token. */
    private final Map<String, List<Map<String, Object>>> contacts = new HashMap<>();
    private int nextContactId = 1;
    /** The fields of the last geocode request. */
    private Map<String, String> lastGeocode = Map.of();
    /** How many open restaurants the merchant side recommends near a trip's drop-off ("Restaurant 1", ...). */
    public int restaurantsNearDropOff;

    Transport(Backend backend) {
        this.backend = backend;
        synchronized (BY_BACKEND) {
            BY_BACKEND.put(backend, this);
        }
    }

    /** The transport state of a backend stand-in. */
    public static Transport of(Backend backend) {
        synchronized (BY_BACKEND) {
            return BY_BACKEND.get(backend);
        }
    }

    void register() {
        backend.route("api/v1/be-map-services/v5/customers/geocode", this::geocode);
        backend.route("api/v1/be-map-services/v4/customers/geocode", this::geocode);
        backend.route("api/v1/be-maps/v1/customers/direction-guide", this::guides);
        backend.route("api/v1/be-map-services/v1/customers/places/details", this::placeDetails);
        backend.route("api/v1/be-configuration/customer/get_config_cancel_reasons", this::cancelReasons);
        backend.route("api/v1/be-autos/cancel_ride_by_customer", this::cancelRide);
        backend.route("api/v1/be-configuration/customer/get_config_save_invoice", this::getSaveInvoice);
        backend.route("api/v1/be-configuration/customer/update_config_save_invoice", this::updateSaveInvoice);
        backend.route("api/v1/be-engagement/customer/attach_or_remove_invoice", this::attachInvoice);
        backend.route("api/v1/be-trip/customer/book_for_others/contacts", this::contacts);
        backend.route("api/v1/be-fare/customer/calculate_fare", this::calculateFare);
        backend.route("api/v1/be-autos/request_ride", this::requestRide);
        backend.route("api/v1/be-autos/dispatch/get_request_ride_status", this::requestStatus);
        backend.route("api/v1/be-autos/cancel_the_request", this::cancelRequest);
        backend.route("api/v1/be-autos/get_driver_current_location", this::driverLocation);
        backend.route("api/v1/be-autos/get_ongoing_ride_path", this::ridePath);
        backend.route("api/v1/be-autos/customer/request_change_destination", r -> changeDestination(r, false));
        backend.route("api/v1/be-autos/customer/confirm_change_destination", r -> changeDestination(r, true));
        backend.route("api/v1/be-engagement/customer/update_request_address", this::changePickUp);
        backend.route("api/v1/be-configuration/customer/get_user_max_speed_config", this::speedConfig);
        backend.route("api/v1/be-configuration/customer/edit_max_speed_for_session", this::editMaxSpeed);
        backend.route("api/v1/be-fare/customer/calculate_multiple_bounce_dispatch_fares", this::bounceFares);
        backend.route("api/v1/be-mobility-int/customer/multiple_bounce_dispatch", this::bounce);
        backend.route("images/drivers/*", this::driverPhoto);
        backend.route("api/v1/be-merchant-gateway/customer/get_personalized_recommended_restaurants",
                this::restaurants);
    }

    /** The recommended restaurants near a point (PreferRestaurantResponse): restaurantsNearDropOff open ones. */
    private synchronized Object restaurants(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Object> data = new ArrayList<>();
        for (int i = 1; i <= restaurantsNearDropOff; i++) {
            data.add(obj("restaurant_id", "restaurant-" + i, "merchant_id", "merchant-" + i,
                    "name", "Restaurant " + i, "is_closed", false));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** The photo of the driver of a ride (a PNG); 404 for an engagement that the server does not have. */
    private Object driverPhoto(Backend.Request request) {
        if (!rides.containsKey(request.path.replaceFirst(".*/", "").replaceFirst("\\.png$", ""))) {
            throw new Backend.Refused(404, "No driver photo " + request.path);
        }
        try {
            return Files.readAllBytes(Path.of("stubs/backend/xyz/be/backend/driver.png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A ride that a driver accepted minutesAgo minutes ago (the booking and dispatch before it). */
    public synchronized Ride ride(String engagementId, int vehicleType, int minutesAgo) {
        Ride ride = new Ride(engagementId, "6" + engagementId, vehicleType,
                System.currentTimeMillis() - minutesAgo * 60_000L);
        rides.put(engagementId, ride);
        return ride;
    }

    public synchronized Ride rideOf(String engagementId) {
        return rides.get(engagementId);
    }

    /** The fare last quoted to this customer for a vehicle type, or null. */
    public synchronized Long quote(String token, int vehicleType) {
        return quotes.get(token + "/" + vehicleType);
    }

    /** The ride requested under this session id. */
    public synchronized Ride request(String sessionId) {
        return requests.get(sessionId);
    }

    /** The rides requested so far, oldest first. */
    synchronized List<Ride> requests() {
        return new ArrayList<>(requests.values());
    }

    /** The last ride requested, or null. */
    public synchronized Ride lastRequest() {
        Ride last = null;
        for (Ride r : requests.values()) last = r;
        return last;
    }

    /** The fields of the last geocode request (is_user_drag: whether the user dragged the map there). */
    public synchronized Map<String, String> lastGeocode() {
        return lastGeocode;
    }

    /** A driver takes the requested ride (standing in for the driver app): it gets an engagement. */
    public synchronized Ride accept(String sessionId) {
        Ride ride = requests.get(sessionId);
        ride.engagementId = String.valueOf(nextEngagement++);
        ride.status = "accepted";
        ride.acceptedAt = System.currentTimeMillis();
        rides.put(ride.engagementId, ride);
        return ride;
    }

    /** No driver took the requested ride in time. */
    public synchronized void noDriver(String sessionId) {
        requests.get(sessionId).status = "no_driver";
    }

    /** The ride moves on: arrived, started or ended (the driver app's steps). */
    public synchronized void move(String engagementId, String status) {
        rides.get(engagementId).status = status;
    }

    /** A ride of this customer from pick-up to drop-off that a driver accepted just now. */
    public synchronized Ride ride(String token, String engagementId, int vehicleType,
                                  double pickupLat, double pickupLng, double dropLat, double dropLng) {
        Ride ride = ride(engagementId, vehicleType, 0);
        ride.token = token;
        ride.pickupLat = pickupLat;
        ride.pickupLng = pickupLng;
        ride.dropLat = dropLat;
        ride.dropLng = dropLng;
        requests.put(ride.sessionId, ride);
        return ride;
    }

    /** A recent contact of booking for others, as a finished booking for them leaves it. */
    public synchronized void contact(String token, String name, String phone, String tag) {
        contacts.computeIfAbsent(token, k -> new ArrayList<>()).add(obj(
                "contact_id", nextContactId++, "name", name, "phone_no", phone,
                "contact_display", name + " - " + phone,
                "tags", tag == null ? List.of() : List.of(obj("key", tag, "value", tag))));
    }

    /** Whether this customer asked for e-invoices of next trips (service group 0: rides). */
    public synchronized boolean savesInvoiceNextTrip(String token) {
        return saveInvoice.getOrDefault(token + "/0", false);
    }

    public synchronized List<String> contactNames(String token) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> c : contacts.getOrDefault(token, List.of())) names.add((String) c.get("name"));
        return names;
    }

    // ---- places ----

    private static Map<String, Object> location(double lat, double lng) {
        return obj("lat", lat, "lng", lng);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        return distanceKm(lat1, lng1, lat2, lng2) * 1000;
    }

    private static Object[] place(String id) {
        for (Object[] p : PLACES) if (p[0].equals(id)) return p;
        return null;
    }

    /** GeocodeResponse: the nearest named place, or the point as an address in the nearest city. */
    private Object geocode(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        synchronized (this) {
            lastGeocode = new LinkedHashMap<>(request.params);
        }
        double lat = request.getDouble("latitude");
        double lng = request.getDouble("longitude");
        Object[] best = null;
        double bestDistance = PLACE_RADIUS_M;
        for (Object[] p : PLACES) {
            double d = meters(lat, lng, (double) p[3], (double) p[4]);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        Map<String, Object> result;
        if (best != null) {
            result = obj("formatted_address", best[2], "display_name", best[1], "place_id", best[0],
                    "structured_formatting", obj("main_text", best[1], "secondary_text", best[2]),
                    "geometry", obj("location", location((double) best[3], (double) best[4])),
                    "type", "poi", "source", "stand-in", "distance", bestDistance, "vehicle_types", best[5],
                    "displayed_id", best[0]);
        } else {
            String street = String.format("%.5f, %.5f", lat, lng);
            String address = street + ", " + nearestCity(lat, lng)[1];
            result = obj("formatted_address", address, "display_name", street, "place_id",
                    "point:" + street.replace(" ", ""),
                    "structured_formatting", obj("main_text", street, "secondary_text", nearestCity(lat, lng)[1]),
                    "geometry", obj("location", location(lat, lng)),
                    "type", "address", "source", "stand-in", "distance", 0.0, "vehicle_types", List.of());
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("address", result.get("formatted_address"));
        answer.put("in_polygon", best != null);
        answer.put("address_full", obj("results", List.of(result)));
        return answer;
    }

    /** DirectionGuideResponse: the places near the point, nearest first (code 0 is success). */
    private Object guides(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        // A place_id asks for that place's own guide; else the guides around lat/lon.
        Object[] asked = place(request.get("place_id"));
        if (asked == null && !request.get("place_id").isEmpty()) {
            return error(SHOW_ERROR_MESSAGE, "No place " + request.get("place_id"));
        }
        double lat = asked != null ? (double) asked[3] : request.getDouble("lat");
        double lng = asked != null ? (double) asked[4] : request.getDouble("lon");
        List<Object[]> near = new ArrayList<>();
        for (Object[] p : PLACES) {
            if (asked != null ? p == asked : meters(lat, lng, (double) p[3], (double) p[4]) <= GUIDE_RADIUS_M) near.add(
                p
            );
        }
        near.sort((a, b) -> Double.compare(meters(lat, lng, (double) a[3], (double) a[4]),
                meters(lat, lng, (double) b[3], (double) b[4])));
        List<Object> guides = new ArrayList<>();
        for (Object[] p : near) {
            String id = (String) p[0];
            guides.add(obj("place_id", id, "lat", p[3], "lon", p[4],
                    "distance_in_m", Math.round(meters(lat, lng, (double) p[3], (double) p[4])),
                    "poi_name", p[1], "displayed_id", id,
                    "slides", List.of(obj("image", backend.url() + "/images/guides/" + id + ".png",
                            "text", "Meet your driver at " + p[1]))));
        }
        String city = (String) nearestCity(lat, lng)[1];
        return obj("code", 0, "title", "Pick-up points", "subtitle", city,
                "description", near.isEmpty() ? "No pick-up guide near here" : "Where drivers can pick you up",
                "image", backend.url() + "/images/guides/header.png", "guides", guides);
    }

    private Object placeDetails(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Object[] p = place(request.get("place_id"));
        if (p == null) return error(SHOW_ERROR_MESSAGE, "No place " + request.get("place_id"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("result", obj("formatted_address", p[2], "name", p[1],
                "geometry", obj("location", location((double) p[3], (double) p[4])), "vehicle_ids", p[5]));
        answer.put("source", "stand-in");
        return answer;
    }

    // ---- cancelling ----

    private synchronized Object cancelReasons(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        int vehicle = request.getInt("vehicle_type", ride.vehicleType);
        int threshold = vehicle == 1 ? 3 : 5;
        boolean reached = System.currentTimeMillis() - ride.acceptedAt > threshold * 60_000L;
        List<Object> reasons = new ArrayList<>();
        for (String[] r : REASONS) {
            reasons.add(obj("group", r[0], "reason", r[1], "message", r[2], "reach_threshold", reached,
                    "popup_title", "Cancel this trip?",
                    "popup_message", reached ? "A cancellation fee may apply." : "You can cancel for free.",
                    "popup_button_text", "Cancel trip", "popup_cancel_text", "Keep waiting",
                    "should_disable_popup", false));
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("reasons", reasons);
        answer.put(
            "warning_message",
            reached ? "The driver has been on the way for over " + threshold + " minutes" : ""
        );
        return answer;
    }

    private synchronized Object cancelRide(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        if (ride.status.equals("cancelled")) return error(SHOW_ERROR_MESSAGE, "This trip was already cancelled");
        ride.cancelReason = request.get("reasons");
        ride.cancelText = request.get("addn_reason");
        ride.redispatched = request.get("redispatch").equals("1");
        ride.status = ride.redispatched ? "requested" : "cancelled";
        Map<String, Object> answer = envelope(RIDE_CANCELLED, ride.redispatched
                ? "We are finding you a new driver" : "Your trip was cancelled");
        answer.put("is_befar", false);
        return answer;
    }

    // ---- e-invoice ----

    private synchronized Object getSaveInvoice(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("save_invoice_next_trip",
                saveInvoice.getOrDefault(request.token() + "/" + request.getInt("service_group_id", 0), false));
        return answer;
    }

    private synchronized Object updateSaveInvoice(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        saveInvoice.put(request.token() + "/" + request.getInt("service_group_id", 0),
                Boolean.parseBoolean(request.get("save_invoice_next_trip")));
        return envelope(ACTION_COMPLETE, "Saved");
    }

    /** A trip's e-invoice: attached to a company invoice of the customer (its id), or removed. */
    private synchronized Object attachInvoice(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = requests.get(request.get("session_id"));
        if (ride == null || !ride.token.equals(request.token())) {
            return error(SHOW_ERROR_MESSAGE, "No trip " + request.get("session_id"));
        }
        boolean attach = Boolean.parseBoolean(request.get("should_attach_invoice"));
        if (attach && request.get("invoice_id").isEmpty()) {
            return error(SHOW_ERROR_MESSAGE, "Add your company's invoice details first");
        }
        ride.invoiceId = attach ? request.get("invoice_id") : "";
        return envelope(ACTION_COMPLETE, attach ? "An e-invoice will be issued for this trip" : "E-invoice removed");
    }

    // ---- booking for others ----

    private synchronized Object contacts(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Map<String, Object>> list = contacts.computeIfAbsent(request.token(), k -> new ArrayList<>());
        if (request.method.equals("DELETE")) {
            int id = request.getInt("contact_id", -1);
            if (!list.removeIf(c -> c.get("contact_id").equals(id))) return error(
                SHOW_ERROR_MESSAGE,
                "No contact " + id
            );
            return envelope(ACTION_COMPLETE, "Deleted");
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        answer.put("data", list);
        answer.put("tag_info", List.of(
                obj("key", "family", "title", "Family", "image_link", backend.url() + "/images/tags/family.png"),
                obj("key", "friend", "title", "Friend", "image_link", backend.url() + "/images/tags/friend.png"),
                obj(
                    "key", "colleague",
                    "title", "Colleague",
                    "image_link", backend.url() + "/images/tags/colleague.png"
                )));
        return answer;
    }

    // ---- fares, booking and dispatch ----

    private static double[] point(String json) {
        if (!json.startsWith("{")) return null;
        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        if (!o.has("latitude") || !o.has("longitude")) return null;
        return new double[]{o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()};
    }

    /** The trip's length: the straight line between the points, stops included. */
    private static double tripKm(Backend.Request request) {
        double[] from = point(request.get("pick_up"));
        double[] to = point(request.get("drop_off"));
        if (from == null || to == null) return 0;
        return distanceKm(from[0], from[1], to[0], to[1]);
    }

    /** A fare per ride service (fareOf) for the straight distance between the points. */
    private Object calculateFare(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        double km = Math.max(2.0, tripKm(request));
        List<Object> prices = new ArrayList<>();
        List<Integer> vehicles = new ArrayList<>();
        // Coupons and promotions the customer chose take 10,000 VND off each, all valid here.
        String coupons = request.get("coupon_ids"), promos = request.get("promo_ids");
        int chosen = ids(coupons).size() + ids(promos).size();
        for (Object[] s : Home.SERVICES) {
            int seats = (int) s[4];
            if (seats == 0) continue;
            double factor = seats == 1 ? 1.0 : 1.0 + seats / 4.0;
            long fare = fareOf((int) s[0], km);
            long full = fare;
            fare = Math.max(0, fare - 10_000L * chosen);
            vehicles.add((int) s[0]);
            synchronized (this) {
                quotes.put(request.token() + "/" + s[0], fare);
            }
            prices.add(obj("vehicle_type", s[0], "region_id", s[0], "operator_id", 1,
                    "region_name", request.locale().equals("en") ? s[2] : s[3],
                    "customer_fare_factor", factor, "driver_fare_factor", factor, "maximum_seat", seats,
                    "allow_book_for_others", true, "distance", km * 1000, "eta", km * 120,
                    "schedule_config", obj("scheduled_available", true),
                    "region_fare", obj("fare", fare, "fare_without_discount", full, "currency", "VND",
                            "fare_type", "fixed", "valid_coupon_ids", ids(coupons), "valid_promo_ids", ids(promos),
                            "unified_promotion_id", chosen == 0 ? "" : "promo-" + coupons + promos,
                            "can_use_promo_code", chosen == 0 ? -1 : 2000)));
        }
        return obj("flag", ALL_DRIVERS, "prices", prices,
                "tabs", List.of(obj("id", 1, "name", "Ride", "vehicle_types", vehicles)));
    }

    /** The ids of a JSON list of numbers ("[7,8]"), as ints. */
    private static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        for (String id : list.replaceAll("[^,\\d]", "").split(",")) if (!id.isEmpty()) ids.add(Integer.parseInt(id));
        return ids;
    }

    private synchronized Object requestRide(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        for (Ride r : requests.values()) {
            if (r.token.equals(request.token()) && (r.status.equals("requested") || r.status.equals("accepted")
                    || r.status.equals("arrived") || r.status.equals("started"))) {
                return error(SHOW_ERROR_MESSAGE, "You already have a ride in progress");
            }
        }
        Ride ride = new Ride(null, String.valueOf(5000 + nextSession++), request.getInt("vehicle_type", 1), 0);
        ride.status = "requested";
        ride.token = request.token();
        ride.pickupLat = request.getDouble("latitude");
        ride.pickupLng = request.getDouble("longitude");
        ride.pickupAddress = request.get("pickup_location_address");
        ride.dropLat = request.getDouble("op_drop_latitude");
        ride.dropLng = request.getDouble("op_drop_longitude");
        ride.dropAddress = request.get("drop_location_address");
        ride.fare = Math.round(request.getDouble("customer_fare"));
        ride.paymentMethod = request.getInt("preferred_payment_mode", -1);
        ride.promotionId = request.get("unified_promotion_id");
        String rider = request.get("rider");
        if (rider.startsWith("{")) {
            com.google.gson.JsonObject r = com.google.gson.JsonParser.parseString(rider).getAsJsonObject();
            ride.riderName = r.has("name") ? r.get("name").getAsString() : "";
            ride.riderPhone = r.has("phone_no") ? r.get("phone_no").getAsString() : "";
        }
        requests.put(ride.sessionId, ride);
        return obj("flag", ACTION_COMPLETE, "session_id", ride.sessionId, "message", "Finding you a driver",
                "app_request_ride_timeout", 120, "fare", ride.fare); // seconds
    }

    private synchronized Object requestStatus(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = requests.get(request.get("session_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No request " + request.get("session_id"));
        switch (ride.status) {
            case "requested":
                return obj("flag", ASSIGNING_DRIVERS, "session_id", ride.sessionId, "message", "Finding you a driver");
            case "no_driver":
                return obj("flag", NO_DRIVERS_AVAILABLE, "title", "No driver found",
                        "error", "All drivers nearby are busy. Please try another vehicle.");
            case "cancelled":
                return error(REQUEST_CANCELLED, "The request was cancelled");
            default:
                return ride.toJson(RIDE_ACCEPTED, backend.url());
        }
    }

    private synchronized Object cancelRequest(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = requests.get(request.get("session_id"));
        if (ride == null || !ride.status.equals("requested") && !ride.status.equals("no_driver")) {
            return error(SHOW_ERROR_MESSAGE, "This request can no longer be cancelled");
        }
        ride.status = "cancelled";
        ride.cancelReason = request.get("cancelled_by");
        return obj("flag", REQUEST_CANCELLED, "title", "Request cancelled", "message", "Your request was cancelled");
    }

    /**
     * Where the driver is: 300 m north of the pick-up while coming, at the pick-up once arrived,
     * half way once the trip started, at the drop-off at the end. The path is the driver's
     * positions so far (one point per step; ids count from 1).
     */
    private static double[][] driverPath(Ride ride) {
        double[] coming = {ride.pickupLat + 0.0027, ride.pickupLng};
        double[] pickup = {ride.pickupLat, ride.pickupLng};
        double[] half = {(ride.pickupLat + ride.dropLat) / 2, (ride.pickupLng + ride.dropLng) / 2};
        double[] drop = {ride.dropLat, ride.dropLng};
        switch (ride.status) {
            case "arrived": return new double[][]{coming, pickup};
            case "started": return new double[][]{coming, pickup, half};
            case "ended": return new double[][]{coming, pickup, half, drop};
            default: return new double[][]{coming};
        }
    }

    private synchronized Object driverLocation(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        double[][] path = driverPath(ride);
        double[] at = path[path.length - 1];
        double km = distanceKm(at[0], at[1], ride.pickupLat, ride.pickupLng);
        return obj("flag", DRIVER_LOCATION, "latitude", at[0], "longitude", at[1], "bearing", 180,
                "eta", Math.round(km * 3));
    }

    private synchronized Object ridePath(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        double[][] path = driverPath(ride);
        int after = request.getInt("last_sent_max_id", 0);
        List<Object> locations = new ArrayList<>();
        for (int i = Math.max(1, after + 1); i < path.length; i++) {
            locations.add(obj("id", i, "source_latitude", path[i - 1][0], "source_longitude", path[i - 1][1],
                    "destination_latitude", path[i][0], "destination_longitude", path[i][1]));
        }
        return obj("flag", RIDE_PATH, "locations", locations);
    }

    /** Fare of a trip of this length for a vehicle type (Home's per-km fare scaled by seats), 2 km at least. */
    private static long fareOf(int vehicleType, double km) {
        for (Object[] s : Home.SERVICES) {
            if ((int) s[0] != vehicleType) continue;
            int seats = (int) s[4];
            double factor = seats == 1 ? 1.0 : 1.0 + seats / 4.0;
            return Math.round(Home.BASE_FARE_PER_KM * factor * Math.max(2.0, km) / 1000.0) * 1000;
        }
        return 0;
    }

    /**
     * A new drop-off during the trip: request quotes the ride's vehicle from the pick-up to the new
     * point (FareResponse's first price); confirm moves the drop-off and the fare. Not once the
     * ride ended or was cancelled.
     */
    private synchronized Object changeDestination(Backend.Request request, boolean confirm) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        if (ride.status.equals("ended") || ride.status.equals("cancelled")) {
            return error(SHOW_ERROR_MESSAGE, "The destination can't be changed any more");
        }
        double[] to = point(request.get("changed_drop_off"));
        if (to == null) return error(SHOW_ERROR_MESSAGE, "changed_drop_off is required");
        long fare = fareOf(ride.vehicleType, distanceKm(ride.pickupLat, ride.pickupLng, to[0], to[1]));
        if (confirm) {
            ride.dropLat = to[0];
            ride.dropLng = to[1];
            String text = request.get("changed_drop_off");
            ride.dropAddress = com.google.gson.JsonParser.parseString(text).getAsJsonObject().get(
                "location_address"
            ).getAsString();
            ride.fare = fare;
            return envelope(ACTION_COMPLETE, "Your destination was changed");
        }
        return obj("flag", ACTION_COMPLETE, "prices", List.of(obj("vehicle_type", ride.vehicleType,
                "region_id", ride.vehicleType, "region_fare", obj("fare", fare, "currency", "VND"))));
    }

    /** A new pick-up point, while the driver is on the way to the old one. */
    private synchronized Object changePickUp(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        if (!ride.status.equals("accepted") && !ride.status.equals("arrived")) {
            return error(SHOW_ERROR_MESSAGE, "The pick-up can't be changed any more");
        }
        ride.pickupLat = request.getDouble("new_request_latitude");
        ride.pickupLng = request.getDouble("new_request_longitude");
        ride.pickupAddress = request.get("new_request_address");
        return envelope(ACTION_COMPLETE, "Your pick-up point was changed");
    }

    /**
     * While a request waits for a driver it can also go to the other ride vehicles: their fares for
     * the same trip, and the vehicles it was already sent to.
     */
    private synchronized Object bounceFares(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = requests.get(request.get("session_id"));
        if (ride == null || !ride.status.equals("requested") && !ride.status.equals("no_driver")) {
            return error(SHOW_ERROR_MESSAGE, "This request is not waiting for a driver");
        }
        double km = distanceKm(ride.pickupLat, ride.pickupLng, ride.dropLat, ride.dropLng);
        List<Object> prices = new ArrayList<>();
        List<Object> dispatched = new ArrayList<>();
        for (Object[] s : Home.SERVICES) {
            int type = (int) s[0];
            if ((int) s[4] == 0) continue;
            String name = (String) (request.locale().equals("en") ? s[2] : s[3]);
            if (type == ride.vehicleType || ride.bouncedTo.contains(type)) {
                dispatched.add(obj("vehicle_type", type, "vehicle_name", name, "route_name", name));
            } else {
                prices.add(obj("vehicle_type", type, "region_id", type, "region_name", name,
                        "region_fare", obj("fare", fareOf(type, km), "currency", "VND")));
            }
        }
        return obj(
            "flag", ACTION_COMPLETE,
            "code", ACTION_COMPLETE,
            "prices", prices,
            "dispatched_vehicle_list", dispatched,
                "select_all_text", "Any vehicle",
                "notice_message", "Drivers are busy: send your request to other vehicles too");
    }

    private synchronized Object bounce(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = requests.get(request.get("session_id"));
        if (ride == null || !ride.status.equals("requested") && !ride.status.equals("no_driver")) {
            return error(SHOW_ERROR_MESSAGE, "This request is not waiting for a driver");
        }
        String list = request.get("vehicle_type_list");
        for (String t : list.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!t.isEmpty() && !ride.bouncedTo.contains(Integer.parseInt(t))) ride.bouncedTo.add(Integer.parseInt(t));
        }
        ride.status = "requested";
        return envelope(ACTION_COMPLETE, "Your request was also sent to other vehicles");
    }

    static final int[] SPEEDS = {40, 50, 60};

    /** The speed alert choices of the ride's vehicle group, the ride's current choice selected. */
    private synchronized Object speedConfig(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = null;
        for (Ride r : requests.values()) if (r.sessionId.equals(request.get("session_id"))) ride = r;
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride for session " + request.get("session_id"));
        List<Object> selections = new ArrayList<>();
        for (int speed : SPEEDS) {
            selections.add(obj("title", speed + " km/h", "description", "Alert the driver above " + speed + " km/h",
                    "speed", speed, "is_selected", speed == ride.maxSpeed));
        }
        String group = ride.vehicleType == 1 ? "bike" : "car";
        return obj("flag", ACTION_COMPLETE, "save_config_for_next_trips", ride.maxSpeedForNextTrips ? 1 : 0,
                "config", obj("block_title", "Speed alert", "note", "The driver is told when going faster",
                        "text_checkbox_save_config_next_trips", "Use for my next trips",
                        "groups", List.of(obj("group_id", group, "group_title", group.equals("bike") ? "Bike" : "Car",
                                "selections", selections, "allowed_vehicles", List.of(ride.vehicleType)))));
    }

    private synchronized Object editMaxSpeed(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Ride ride = rides.get(request.get("engagement_id"));
        if (ride == null) return error(SHOW_ERROR_MESSAGE, "No ride " + request.get("engagement_id"));
        int speed = request.getInt("max_speed", -1);
        if (speed != 0 && java.util.Arrays.stream(SPEEDS).noneMatch(x -> x == speed)) {
            return error(SHOW_ERROR_MESSAGE, "No speed alert at " + request.get("max_speed") + " km/h");
        }
        ride.speedEdits++;
        ride.maxSpeed = speed;
        ride.maxSpeedForNextTrips = Boolean.parseBoolean(request.get("save_config_for_next_trips"))
                || request.get("save_config_for_next_trips").equals("1");
        return envelope(ACTION_COMPLETE, speed == 0 ? "The speed alert is off"
                : "The driver will be alerted above " + speed + " km/h");
    }

    /**
     * What the user status answers for a customer with a ride of this stand-in (Auth asks): the
     * ride being dispatched, the one in progress, or the one that just ended; null without one.
     */
    synchronized Object status(Backend.Request request) {
        Ride current = null;
        for (Ride r : requests.values()) if (r.token.equals(request.token())) current = r;
        if (current == null) return null;
        switch (current.status) {
            case "requested":
                return obj("flag", ASSIGNING_DRIVERS, "session_id", current.sessionId);
            case "accepted": case "arrived": case "started":
                return obj("flag", ENGAGEMENT_DATA,
                        "last_engagement_info", List.of(current.toJson(ENGAGEMENT_DATA, backend.url())),
                        "enable_daily_commute", true);
            case "ended":
                return obj("flag", LAST_RIDE, "last_ride", current.toJson(LAST_RIDE, backend.url()),
                        "last_engagement_info", List.of());
            default:
                return null;
        }
    }
}
