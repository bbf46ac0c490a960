/*
 * Stand-in for the endpoints of part delivery-revamp (xyz/be/delivery/ui/revampv2): the delivery
 * home (its sessions, the recent and draft orders, the order limit, drop-off suggestions, banners
 * and KYC status), the delivery forms (and the geocoding of their pick-up point) and the seller club.
 *
 * The server's own catalogue is the tables below (delivery services, utilities, club tiers);
 * everything else is derived from the request, from the orders that Delivery.java keeps (the
 * active ones are its active_orders; finished ones are the home's recent orders) and from what
 * this instance stores per session token (an Account): drafts (see drafts(backend, token), for the
 * booking endpoint that saves one), forms, the club registration and the KYC status.
 * The order limit: a user may have ORDER_LIMIT orders in progress; can_place_more_order answers
 * error code LIMIT_REACHED with a popup once that many are active. Suggestions are the drop-offs
 * of the orders, nearest to the point sent first, one per address. Every answer needs a session
 * token (101 without one); flags are those the parsers check (143).
 */
package xyz.be.backend;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.distanceKm;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class DeliveryHome {

    /** Delivery services: service type (PadServiceType id), English title, Vietnamese title, hashtag. */
    static final List<Object[]> SERVICES = List.of(
            new Object[]{1, "Standard", "Tiêu chuẩn", ""},
            new Object[]{16, "Delivery Plus", "Giao siêu tốc", "#fast"},
            new Object[]{32, "Same day", "Trong ngày", "#cheap"});

    /** Orders in progress a user may have at once. */
    static final int ORDER_LIMIT = 3;
    /** The error code of can_place_more_order once the limit is reached. */
    static final int LIMIT_REACHED = 1;

    /** A saved draft of a user. */
    static final class Draft {
        String code;
        int deliveries = 1;
        String from = "";
        String fromName = "";
        String to = "";
        String toName = "";
        long createdAt = System.currentTimeMillis() / 1000;
    }

    /** A delivery form: the sender's details that recipients complete through its share link. */
    static final class Form {
        int id;
        String token;
        String shareKey;
        String senderName = "";
        String senderPhone = "";
        String senderNote = "";
        String fromAddress = "";
        String fromNote = "";
        double fromLatitude;
        double fromLongitude;
        long createdAt = System.currentTimeMillis() / 1000;
        long updatedAt = createdAt;
        /** What recipients sent through the link: detail id -> fields. */
        final Map<Integer, Map<String, Object>> details = new LinkedHashMap<>();
    }

    /** A seller club membership. */
    static final class Club {
        int id;
        String name;
        List<String> categories;
        String frequency;
        final List<String> acceptedChallenges = new ArrayList<>();
    }

    /** Club tiers: rank, English name, Vietnamese name, orders needed, max COD per order. */
    static final List<Object[]> TIERS = List.of(
            new Object[]{1, "Member", "Thành viên", 0, 2_000_000},
            new Object[]{2, "Silver", "Bạc", 20, 5_000_000},
            new Object[]{3, "Gold", "Vàng", 100, 10_000_000});

    /** Goods categories and order frequencies offered at registration: key, English, Vietnamese. */
    static final List<String[]> CATEGORIES = List.of(
            new String[]{"fashion", "Fashion", "Thời trang"}, new String[]{"food", "Food", "Thực phẩm"},
            new String[]{"cosmetics", "Cosmetics", "Mỹ phẩm"}, new String[]{"other", "Other", "Khác"});
    static final List<String[]> FREQUENCIES = List.of(
            new String[]{"1_5", "1-5 orders a day", "1-5 đơn/ngày"},
            new String[]{"6_20", "6-20 orders a day", "6-20 đơn/ngày"},
            new String[]{"20_plus", "More than 20 a day", "Trên 20 đơn/ngày"});

    /** Forms a user may keep. */
    static final int FORM_LIMIT = 5;
    /** The status the app sends on detail-update-status to delete a form entry. */
    static final int DETAIL_DELETED = 0;

    /** What the server keeps per user (session token). */
    static final class Account {
        final List<Draft> drafts = new ArrayList<>();
        final Map<Integer, Form> forms = new LinkedHashMap<>();
        /** KYC status: -1 never submitted, 1 rejected, 2 verified, 3 blocked, 4 in review. */
        int kycStatus = -1;
        /** The seller club membership: null until registered. */
        Club club;
    }

    private static final Map<Backend, Map<String, Account>> ACCOUNTS = new WeakHashMap<>();

    /** The account of a session token on this backend (made on first use). */
    static synchronized Account account(Backend backend, String token) {
        return ACCOUNTS.computeIfAbsent(backend, b -> new HashMap<>()).computeIfAbsent(token, t -> new Account());
    }

    /** The drafts of a session token. */
    static List<Draft> drafts(Backend backend, String token) {
        return account(backend, token).drafts;
    }

    private final Backend backend;
    /** Forms by share key, for the recipients who open a link. */
    private final Map<String, Form> formsByKey = new HashMap<>();
    private int nextFormId = 301;
    private int nextDetailId = 9001;
    private int nextClubId = 71;

    DeliveryHome(Backend backend) {
        this.backend = backend;
    }

    void register() {
        String anywhere = "be-anywhere/customer/";
        String retrofit = "anywhere/customer/";
        backend.route(anywhere + "get_pad_home_sessions", this::homeSessions);
        backend.route(anywhere + "recent_orders", this::recentOrders);
        backend.route(anywhere + "v2/fetch_kyc", this::fetchKyc);
        backend.route(retrofit + "can_place_more_order", this::canPlaceMore);
        backend.route(retrofit + "get_recent_draft_orders", this::drafts);
        backend.route(retrofit + "get_revamped_drop_off", this::suggestions);
        backend.route("api/v1/be-configuration/customer/get_delivery_banners", this::banners);
        backend.route("api/v1/autos/customer/maps/geocode", this::geocode);
        String form = retrofit + "delivery-form/";
        backend.route(anywhere + "delivery-forms", this::formList);
        backend.route(form + "senders", this::createForm);
        backend.route(form + "generate-share-form", this::shareForm);
        backend.route(form + "validate-share-form", this::validateShareForm);
        backend.route(form + "recipients", this::fillForm);
        backend.route(form + "detail-update-status/*", this::updateDetail);
        String club = anywhere + "seller-club/";
        backend.route(club + "registration-information", this::registrationInformation);
        backend.route(club + "register", this::registerClub);
        backend.route(club + "tier-info", this::tierInfo);
        backend.route(club + "challenge", this::challenges);
        backend.route(club + "promotions", this::clubPromotions);
        backend.route(club + "subscription", this::subscriptions);
        backend.route("api/v1/be-voucher-admin/customer/fetch_sub_user_by_services", this::otherSubscriptions);
        for (Object[] tier : TIERS) {
            String id = challengeId(tier);
            backend.route("api/v1/loyalty-challenge/customer/challenges/" + id + "/accept",
                    r -> acceptChallenge(r, id));
        }
    }

    private Account accountOf(Backend.Request request) {
        return account(backend, request.token());
    }

    private String image(String folder, String name) {
        return backend.url() + "/images/" + folder + "/" + name + ".png";
    }

    /** Delivery.java's orders, oldest first (its map is private; read here so both count the same orders). */
    @SuppressWarnings("unchecked")
    private List<Delivery.Order> deliveryOrders() {
        try {
            java.lang.reflect.Field field = Delivery.class.getDeclaredField("orders");
            field.setAccessible(true);
            return new ArrayList<>(((Map<Integer, Delivery.Order>) field.get(Delivery.of(backend))).values());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** In progress: looking for a driver or on the way (what Delivery's active_orders lists). */
    private static boolean active(Delivery.Order order) {
        return order.status == Delivery.REQUESTED || order.status == Delivery.ACCEPTED;
    }

    /** PadHomeResponse: the blocks of the home, the services and the utilities. */
    private Object homeSessions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        List<Object> services = new ArrayList<>();
        for (Object[] s : SERVICES) {
            String key = String.valueOf(s[0]);
            services.add(obj("service_type", s[0], "title", en ? s[1] : s[2], "hashtags", s[3],
                    "service_icon", obj("selected", image("pad", key + "_on"), "deselected", image("pad", key),
                            "disabled", image("pad", key + "_off"))));
        }
        List<Object> utilities = List.of(
                obj("service_type", "delivery_form", "title", en ? "Delivery forms" : "Mẫu giao hàng",
                        "deep_link", "xyz.be.customer://delivery_form", "position", 1,
                        "is_registed", true, "background_image", image("pad", "form"),
                        "tnc", obj("title", en ? "Collect addresses with a form" : "Nhận địa chỉ bằng mẫu",
                                "banner", image("pad", "form_banner"), "content", List.of(
                                obj("title", en ? "Share one link with your recipients" : "Chia sẻ một đường dẫn",
                                        "image", image("pad", "form_share")),
                                obj("title", en ? "Book from what they send" : "Đặt đơn từ địa chỉ đã nhận",
                                        "image", image("pad", "form_book"))))),
                obj("service_type", "seller_club", "title", en ? "Seller club" : "Câu lạc bộ người bán",
                        "deep_link", "xyz.be.customer://seller_club", "position", 2,
                        "is_registed", accountOf(request).club != null, "background_image", image("pad", "club"),
                        "tier_intro", en ? "Join the seller club for lower fees" : "Tham gia để giảm phí giao hàng"));
        List<Object> sessions = List.of(
                obj("name", "PAD_HOME_BANNER", "order", 1, "type", "banner"),
                obj("name", "PAD_HOME_ADDRESS", "order", 2, "type", "address",
                        "title", en ? "Send a parcel" : "Gửi hàng", "data", services),
                obj("name", "PAD_HOME_UTILITIES", "order", 3, "type", "utility", "utility_items", utilities),
                obj("name", "PAD_SAVED_DRAFT", "order", 4, "type", "draft", "title", en ? "Saved drafts" : "Đơn nháp"),
                obj("name", "PAD_HOME_RECENT", "order", 5, "type", "recent", "title", en ? "Recent" : "Gần đây"));
        return obj("flag", ACTION_COMPLETE, "sessions", sessions);
    }

    /** An order's time as the app shows it. */
    static final DateTimeFormatter ORDER_TIME =
            DateTimeFormatter.ofPattern("dd/MM/yyyy | HH:mm").withZone(ZoneId.systemDefault());

    /** RecentResponse: finished orders, newest first, each with the time it was placed and its places. */
    private Object recentOrders(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Object> orders = new ArrayList<>();
        List<Delivery.Order> all = deliveryOrders();
        for (int i = all.size() - 1; i >= 0; i--) {
            Delivery.Order o = all.get(i);
            if (active(o)) continue;
            long fee = Delivery.fareOf(o);
            orders.add(obj("delivery_id", String.valueOf(o.id), "displayed_id", "PAD" + o.id,
                    "order_name", o.toAddress, "order_status", o.status, "scheduled_time", o.placedAt / 1000,
                    "order_time", ORDER_TIME.format(Instant.ofEpochMilli(o.placedAt)),
                    "pickup_address_name", o.fromAddress, "to_address_name", o.toAddress,
                    "total_cost", fee, "original_total_cost", fee, "is_package", 1));
        }
        return obj("flag", ACTION_COMPLETE, "orders", orders);
    }

    /** CanPlaceOrderResponse: error code LIMIT_REACHED once ORDER_LIMIT orders are in progress. */
    private Object canPlaceMore(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        long active = deliveryOrders().stream().filter(DeliveryHome::active).count();
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "");
        if (active >= ORDER_LIMIT) {
            answer.put("error_code", LIMIT_REACHED);
            answer.put("popup_title", en ? "Order limit reached" : "Đã đạt giới hạn đơn");
            answer.put("popup_message", en ? "You have " + active + " orders in progress. Try again when one is done."
                    : "Bạn có " + active + " đơn đang giao. Vui lòng thử lại sau.");
            answer.put("warning_message", en ? "You can have at most " + ORDER_LIMIT + " orders at once."
                    : "Tối đa " + ORDER_LIMIT + " đơn cùng lúc.");
        } else {
            answer.put("error_code", 0);
        }
        return answer;
    }

    /** SavedDraftResponse: the user's drafts, newest first. */
    private Object drafts(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Object> list = new ArrayList<>();
        List<Draft> drafts = new ArrayList<>(accountOf(request).drafts);
        drafts.sort(Comparator.comparingLong((Draft d) -> d.createdAt).reversed());
        for (Draft d : drafts) {
            list.add(obj("draft_order_code", d.code, "deliveries_count", d.deliveries,
                    "from_address", d.from, "from_address_name", d.fromName,
                    "to_address", d.to, "to_address_name", d.toName, "created_time", String.valueOf(d.createdAt)));
        }
        return obj("flag", ACTION_COMPLETE, "draft_order_list", list);
    }

    /** HomeSuggestionResponse: drop-offs of the user's orders, one per address, nearest first. */
    private Object suggestions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        double lat = request.getDouble("suggest_latitude");
        double lng = request.getDouble("suggest_longitude");
        Map<String, Delivery.Order> byAddress = new LinkedHashMap<>();
        for (Delivery.Order o : deliveryOrders()) byAddress.putIfAbsent(o.toAddress, o);
        List<Delivery.Order> places = new ArrayList<>(byAddress.values());
        places.sort(Comparator.comparingDouble(o -> distanceKm(lat, lng, o.toLatitude, o.toLongitude)));
        List<Object> data = new ArrayList<>();
        for (Delivery.Order o : places) {
            data.add(obj("type", 2, "address", o.toAddress, "address_name", o.toAddress,
                    "latitude", o.toLatitude, "longitude", o.toLongitude,
                    "name", o.recipient, "phone", o.recipientPhone));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** BannerResponse: one banner per delivery service, in catalogue order. */
    private Object banners(Backend.Request request) {
        boolean en = request.locale().equals("en");
        List<Object> banners = new ArrayList<>();
        for (int i = 0; i < SERVICES.size(); i++) {
            Object[] s = SERVICES.get(i);
            banners.add(obj("id", i + 1, "name", s[1], "title", en ? s[1] : s[2], "order", i + 1,
                    "image", image("pad-banners", String.valueOf(s[0])), "is_new", i == 0,
                    "url", "xyz.be.customer://delivery?service_type=" + s[0]));
        }
        return obj("flag", ACTION_COMPLETE, "banners", banners);
    }

    /** GeocodeResponse (the delivery form's pick-up point): the point as an address in the nearest city. */
    private Object geocode(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        double lat = request.getDouble("latitude");
        double lng = request.getDouble("longitude");
        String address = String.format(java.util.Locale.ROOT, "%.5f, %.5f, %s", lat, lng,
                Backend.nearestCity(lat, lng)[1]);
        return obj("flag", ACTION_COMPLETE, "address", address, "source", "stand-in",
                "address_full", obj("status", "OK", "results", List.of(obj("formatted_address", address,
                        "place_id", String.format(java.util.Locale.ROOT, "point:%.5f,%.5f", lat, lng)))));
    }

    /** FetchKycResponse: the user's KYC status, its case and a line about it. */
    private Object fetchKyc(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        int status = accountOf(request).kycStatus;
        String desc;
        int caseType;
        switch (status) {
            case 2: desc = en ? "Your identity is verified." : "Đã xác minh danh tính."; caseType = 10; break;
            case 4: desc = en ? "We are checking your documents." : "Đang kiểm tra giấy tờ."; caseType = 4; break;
            case 1: desc = en ? "Your documents were rejected." : "Giấy tờ bị từ chối."; caseType = 7; break;
            case 3: desc = en ? "Verification is blocked." : "Xác minh bị khóa."; caseType = 5; break;
            default:
                desc = en
                        ? "Verify your identity to send cash on delivery."
                        : "Xác minh danh tính để gửi hàng thu hộ.";
                caseType = 1;
        }
        return obj("flag", ACTION_COMPLETE, "status", status, "desc", desc, "case_type", caseType,
                "rejected_reason", status == 1 ? (en ? "The photo is blurred." : "Ảnh bị mờ.") : null);
    }

    // ---- delivery forms ----

    private Map<String, Object> formJson(Form f) {
        return obj("id", f.id, "sender_name", f.senderName, "sender_phone", f.senderPhone, "sender_note", f.senderNote,
                "from_address", f.fromAddress, "from_address_note", f.fromNote,
                "from_latitude", f.fromLatitude, "from_longitude", f.fromLongitude, "status", 1,
                "created_at", String.valueOf(f.createdAt), "updated_at", String.valueOf(f.updatedAt),
                "used_times", f.details.size());
    }

    /** The link a sender shares and the text that goes with it (SenderData). */
    private Map<String, Object> shareData(Form f, boolean en) {
        String link = backend.url() + "/delivery-form/" + f.shareKey;
        // The app puts the link after the content itself
        return obj("share_link", link, "share_content",
                (en ? "Please fill in your address for " : "Vui lòng điền địa chỉ nhận hàng từ ")
                + f.senderName + ":");
    }

    /** Sender fields of a create or update (SenderCreateFormRequest); an error text or null. */
    private static String readSender(Form f, Backend.Request request) {
        String name = request.get("sender_name").trim();
        String phone = request.get("sender_phone").replaceAll("[^0-9+]", "");
        if (name.isEmpty() || phone.length() < 9 || request.get("from_address").isEmpty()) {
            return "The sender's name, phone and address are required.";
        }
        f.senderName = name;
        f.senderPhone = phone;
        f.senderNote = request.get("sender_note");
        f.fromAddress = request.get("from_address");
        f.fromNote = request.get("from_address_note");
        f.fromLatitude = request.getDouble("from_latitude");
        f.fromLongitude = request.getDouble("from_longitude");
        f.updatedAt = System.currentTimeMillis() / 1000;
        return null;
    }

    /** delivery-forms: includes "detail" (what recipients sent) and/or "form" (the templates), paged. */
    private Object formList(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Account account = accountOf(request);
        List<String> includes = List.of(request.get("includes").split(","));
        int page = Math.max(1, request.getInt("page", 1));
        int size = Math.max(1, request.getInt("page_size", 20));
        Map<String, Object> data = new LinkedHashMap<>();
        if (includes.contains("detail")) {
            List<Object> items = new ArrayList<>();
            for (Form f : account.forms.values()) {
                for (Map.Entry<Integer, Map<String, Object>> d : f.details.entrySet()) {
                    items.add(obj("delivery_form_detail_id", d.getKey(), "name", f.senderName,
                            "phone_no", f.senderPhone,
                            "note", f.senderNote, "from_address", f.fromAddress, "from_address_note", f.fromNote,
                            "from_latitude", f.fromLatitude, "from_longitude", f.fromLongitude,
                            "form_created_at", String.valueOf(f.createdAt), "deliveries", List.of(d.getValue())));
                }
            }
            List<Object> pageItems = items.subList(Math.min(items.size(), (page - 1) * size),
                    Math.min(items.size(), page * size));
            data.put("detail", obj("title", en ? "Received addresses" : "Địa chỉ đã nhận", "page", page,
                    "page_size", size,
                    "total", items.size(), "items", pageItems,
                    "empty_model", obj("title", en ? "No address yet" : "Chưa có địa chỉ",
                            "content", en
                                    ? "Share a form to collect your recipients' addresses."
                                    : "Chia sẻ mẫu để nhận địa chỉ người nhận.",
                            "image", image("pad", "form_empty"))));
        }
        if (includes.contains("form")) {
            List<Object> items = new ArrayList<>();
            for (Form f : account.forms.values()) items.add(formJson(f));
            data.put("form", obj("title", en ? "Your forms" : "Mẫu của bạn", "limit_create_form", FORM_LIMIT,
                    "items", items,
                    "empty_model", obj("title", en ? "No form yet" : "Chưa có mẫu",
                            "content", en
                                    ? "Create a form with your pick-up details."
                                    : "Tạo mẫu với thông tin lấy hàng.",
                            "image", image("pad", "form_empty"))));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** senders: a new form (up to FORM_LIMIT); answers its share link. Its own paths come with it. */
    private Object createForm(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Account account = accountOf(request);
        if (account.forms.size() >= FORM_LIMIT) {
            return Backend.error(Backend.SHOW_ERROR_MESSAGE, "You can keep at most " + FORM_LIMIT + " forms.");
        }
        Form f = new Form();
        String invalid = readSender(f, request);
        if (invalid != null) return Backend.error(Backend.SHOW_ERROR_MESSAGE, invalid);
        f.id = nextFormId++;
        f.token = request.token();
        f.shareKey = Long.toHexString(backend.random.nextLong() & Long.MAX_VALUE);
        account.forms.put(f.id, f);
        formsByKey.put(f.shareKey, f);
        String form = "anywhere/customer/delivery-form/";
        backend.route(form + "form/" + f.id, r -> formDetail(r, f.id));
        backend.route(form + "delete-form/" + f.id, r -> deleteForm(r, f.id));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "Created");
        answer.put("data", shareData(f, request.locale().equals("en")));
        return answer;
    }

    /** form/{id}: GET the form (FormDetailResponse), POST new sender fields. */
    private Object formDetail(Backend.Request request, int id) {
        if (request.token().isEmpty()) return invalidToken();
        Form f = accountOf(request).forms.get(id);
        if (f == null) return Backend.error(Backend.SHOW_ERROR_MESSAGE, "This form does not exist.");
        if (request.method.equals("POST")) {
            String invalid = readSender(f, request);
            if (invalid != null) return Backend.error(Backend.SHOW_ERROR_MESSAGE, invalid);
            Map<String, Object> answer = envelope(ACTION_COMPLETE, "Updated");
            answer.put("data", shareData(f, request.locale().equals("en")));
            return answer;
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("data", formJson(f));
        return answer;
    }

    /** delete-form/{id}: the form and its link are gone. */
    private Object deleteForm(Backend.Request request, int id) {
        if (request.token().isEmpty()) return invalidToken();
        Form f = accountOf(request).forms.remove(id);
        if (f == null) return Backend.error(Backend.SHOW_ERROR_MESSAGE, "This form does not exist.");
        formsByKey.remove(f.shareKey);
        return envelope(ACTION_COMPLETE, "Deleted");
    }

    /** generate-share-form: the link of one of the user's forms. */
    private Object shareForm(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        Form f = accountOf(request).forms.get(request.getInt("delivery_form_id", -1));
        if (f == null) return Backend.error(Backend.SHOW_ERROR_MESSAGE, "This form does not exist.");
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("data", shareData(f, request.locale().equals("en")));
        return answer;
    }

    /** validate-share-form: the sender behind a link (afsk), or errors when the link is gone. */
    private Object validateShareForm(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Form f = formsByKey.get(request.get("afsk"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        if (f == null) {
            answer.put("errors", obj("title", en ? "Form not found" : "Không tìm thấy mẫu",
                    "content", en ? "The sender deleted this form." : "Người gửi đã xóa mẫu này.",
                    "image", image("pad", "form_gone")));
        } else {
            answer.put("data", obj("sender_title", f.senderName, "sender_desc", f.fromAddress,
                    "sender_image", image("pad", "sender")));
        }
        return answer;
    }

    /** recipients: a recipient's address sent through a link (afsk) joins the sender's form. */
    private Object fillForm(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Form f = formsByKey.get(request.get("afsk"));
        if (f == null) {
            Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
            answer.put("errors", obj("title", en ? "Form not found" : "Không tìm thấy mẫu",
                    "content", en ? "The sender deleted this form." : "Người gửi đã xóa mẫu này.",
                    "image", image("pad", "form_gone")));
            return answer;
        }
        Map<String, Object> delivery = obj("name", request.get("recipient_name").trim(),
                "phone_no", request.get("recipient_phone").replaceAll("[^0-9+]", ""),
                "note", request.get("recipient_note"),
                "address", request.get("to_address"), "address_info", request.get("to_address_note"),
                "latitude", request.getDouble("to_latitude"), "longitude", request.getDouble("to_longitude"));
        int id = nextDetailId++;
        f.details.put(id, delivery);
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "Sent");
        answer.put("data", obj("title", en ? "Address sent" : "Đã gửi địa chỉ", "sender_name", f.senderName,
                "desc", en ? f.senderName + " will send your parcel soon." : f.senderName + " sẽ sớm gửi hàng cho bạn.",
                "delivery", delivery));
        return answer;
    }

    /** detail-update-status/{id}: the sender is done with what a recipient sent; it leaves the list. */
    private Object updateDetail(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        if (request.getInt("status", -1) != DETAIL_DELETED) {
            return Backend.error(Backend.SHOW_ERROR_MESSAGE, "Unknown status.");
        }
        int id = Integer.parseInt(request.path.substring(request.path.lastIndexOf('/') + 1));
        for (Form f : accountOf(request).forms.values()) {
            if (f.details.remove(id) != null) return envelope(ACTION_COMPLETE, "Updated");
        }
        return Backend.error(Backend.SHOW_ERROR_MESSAGE, "This address is gone.");
    }

    // ---- seller club ----

    /** The club's count of the customer's orders: every order the delivery stand-in holds. */
    private int clubOrders() {
        return deliveryOrders().size();
    }

    private static Object[] tierFor(int orders) {
        Object[] tier = TIERS.get(0);
        for (Object[] t : TIERS) if (orders >= (int) t[3]) tier = t;
        return tier;
    }

    /** One challenge per tier: send twice the tier's threshold (at least 10) orders. */
    private static String challengeId(Object[] tier) {
        return "ch-" + tier[0];
    }

    private static int challengeTarget(Object[] tier) {
        return Math.max(10, 2 * (int) tier[3]);
    }

    private Object notMember(Backend.Request request) {
        return Backend.error(Backend.SHOW_ERROR_MESSAGE, request.locale().equals("en")
                ? "You are not a seller club member yet." : "Bạn chưa là thành viên câu lạc bộ.");
    }

    private static List<Object> options(List<String[]> rows, boolean en, String icons) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows) list.add(obj("key", row[0], "description", en ? row[1] : row[2],
                "icon", icons + row[0] + ".png"));
        return list;
    }

    /** registration-information: the goods categories and order frequencies to choose from. */
    private Object registrationInformation(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        String icons = backend.url() + "/images/club/";
        return obj("flag", ACTION_COMPLETE, "data", obj("header_img", icons + "header.png",
                "category_options", options(CATEGORIES, en, icons),
                "order_frequency_options", options(FREQUENCIES, en, icons)));
    }

    /** register: a name, at least one known category and a known frequency make a member (once). */
    private Object registerClub(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Account account = accountOf(request);
        if (account.club != null) return Backend.error(Backend.SHOW_ERROR_MESSAGE,
                en ? "You are already a member." : "Bạn đã là thành viên.");
        String name = request.get("seller_club_name").trim();
        List<String> categories = new ArrayList<>();
        String raw = request.get("registered_category");
        if (raw.startsWith("[")) {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(raw).getAsJsonArray()) {
                categories.add(e.getAsString());
            }
        } else if (!raw.isEmpty()) {
            categories.addAll(List.of(raw.split(",")));
        }
        boolean knownCategories = !categories.isEmpty()
                && categories.stream().allMatch(c -> CATEGORIES.stream().anyMatch(row -> row[0].equals(c)));
        String frequency = request.get("registered_order_frequency");
        boolean knownFrequency = FREQUENCIES.stream().anyMatch(row -> row[0].equals(frequency));
        if (name.isEmpty() || !knownCategories || !knownFrequency) {
            return Backend.error(Backend.SHOW_ERROR_MESSAGE,
                    en ? "Fill in the shop name, goods and orders per day." : "Vui lòng điền đủ thông tin.");
        }
        Club club = new Club();
        club.id = nextClubId++;
        club.name = name;
        club.categories = categories;
        club.frequency = frequency;
        account.club = club;
        Object[] tier = tierFor(clubOrders());
        return obj("flag", ACTION_COMPLETE, "data", obj(
                "registration_successful_title", en
                        ? "Welcome to the seller club, " + name + "!"
                        : "Chào mừng " + name + " đến câu lạc bộ!",
                "registration_successful_description", en
                        ? "You start as " + tier[1] + "."
                        : "Hạng của bạn: " + tier[2] + ".",
                "registration_successful_avatar", image("club", "welcome")));
    }

    /** tier-info: the member's tier from their order count, and every tier with what it needs. */
    private Object tierInfo(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Account account = accountOf(request);
        int orders = clubOrders();
        Object[] current = tierFor(orders);
        List<Object> tiers = new ArrayList<>();
        for (Object[] t : TIERS) {
            int need = (int) t[3];
            String icon = String.valueOf(t[1]).toLowerCase();
            tiers.add(obj("rank", t[0], "name", en ? t[1] : t[2],
                    "description", (en ? "Cash on delivery up to " : "Thu hộ tối đa ") + t[4],
                    "accumulation_order_number", need, "max_cod", t[4], "limit_multi_order", 3 * (int) t[0],
                    "require_ekyc", (int) t[0] > 1 ? 1 : 0,
                    "image_config", obj("icon_url", image("club", icon), "badge_url", image("club", icon + "_icon")),
                    "color_palette", obj("primary", "#FFC800", "text", "#222222"),
                    "show_section_register_seller_club", account.club == null ? 1 : 0));
        }
        if (account.club == null) {  // not a member yet: the tiers, with the card that registers
            return obj("flag", ACTION_COMPLETE, "data", obj("seller_club_info", obj("accumulation_order_number", orders,
                    "kyc_status", account.kycStatus), "tiers", tiers,
                    "progress_bar_color", "#FFC800", "progress_bar_background_color", "#EEEEEE"));
        }
        Map<String, Object> info = obj("seller_club_id", account.club.id, "seller_club_name", account.club.name,
                "tier_rank", current[0], "accumulation_order_number", orders, "max_cod", current[4],
                "kyc_status", account.kycStatus, "discovery_url", backend.url() + "/seller-club/benefits");
        return obj("flag", ACTION_COMPLETE, "data", obj("seller_club_info", info, "tiers", tiers,
                "progress_bar_color", "#FFC800", "progress_bar_background_color", "#EEEEEE"));
    }

    /** challenge: per tier, its challenge with the member's progress; accepted ones are status 1, done 2. */
    private Object challenges(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        Account account = accountOf(request);
        if (account.club == null) return notMember(request);
        int orders = clubOrders();
        List<Object> data = new ArrayList<>();
        for (Object[] t : TIERS) {
            String id = challengeId(t);
            int target = challengeTarget(t);
            int status = orders >= target ? 2 : account.club.acceptedChallenges.contains(id) ? 1 : 0;
            data.add(obj("tier_id", t[0], "tier_rank", t[0], "data", List.of(obj(
                    "challenge_id", id, "challenge_title", en ? "Send " + target + " orders" : "Gửi " + target + " đơn",
                    "banner_url", image("club", id), "current_progress_bar", Math.min(orders, target),
                    "total_progress_bar", target, "status", status, "request_type", 1,
                    "challenge_detail_deeplink", "xyz.be.customer://challenge?id=" + id,
                    "rewards", List.of(obj("budget_type", 1,
                            "description", en ? "10% off 5 orders" : "Giảm 10% cho 5 đơn",
                            "icon_url", image("club", "reward")))))));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** accept: the member joins a challenge (once). */
    private Object acceptChallenge(Backend.Request request, String id) {
        if (request.token().isEmpty()) return invalidToken();
        Account account = accountOf(request);
        if (account.club == null) return notMember(request);
        if (!account.club.acceptedChallenges.contains(id)) account.club.acceptedChallenges.add(id);
        return envelope(ACTION_COMPLETE, "Joined");
    }

    /** promotions: per tier, a discount that grows with the tier. */
    private Object clubPromotions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        List<Object> data = new ArrayList<>();
        for (Object[] t : TIERS) {
            int discount = 5 * (int) t[0];
            data.add(obj("tier_rank", t[0], "promotions", List.of(obj("promo_id", 100 + (int) t[0],
                    "title", (en ? discount + "% off delivery" : "Giảm " + discount + "% phí giao"),
                    "description", en ? "For " + t[1] + " members" : "Cho hạng " + t[2], "label", String.valueOf(t[1]),
                    "custom_icon", image("club", "promo"), "end_on", "", "discount", discount, "priority", (int) t[0],
                    "promo_left", 10, "deep_link", "xyz.be.customer://delivery?promo=" + (100 + (int) t[0])))));
        }
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    private Map<String, Object> subscription(Object[] t, boolean en) {
        int rank = (int) t[0];
        long price = 99_000L * rank;
        return obj("sub_id", 500 + rank, "title", en ? t[1] + " pack" : "Gói " + t[2],
                "short_desc", en ? (10 * rank) + " discounted orders" : (10 * rank) + " đơn giảm giá",
                "number_valid_date", 30, "sub_image", image("club", "sub" + rank), "priority", rank,
                "original_price", price, "price_before_discount", price + 20_000,
                "deep_link", "xyz.be.customer://subscription?id=" + (500 + rank),
                "tiers", List.of(rank), "coupon", List.of(obj("coupon_id", 800 + rank,
                        "title", en ? "10% off" : "Giảm 10%",
                        "icon", image("club", "coupon"), "remain", String.valueOf(10 * rank), "type_id", 1,
                        "use_limit", 10 * rank)));
    }

    /** subscription: per tier, the pack offered to its members. */
    private Object subscriptions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        boolean en = request.locale().equals("en");
        List<Object> data = new ArrayList<>();
        for (Object[] t : TIERS) data.add(obj("tier_rank", t[0], "subscriptions", List.of(subscription(t, en))));
        return obj("flag", ACTION_COMPLETE, "data", data);
    }

    /** fetch_sub_user_by_services: the packs anyone can buy for a delivery service (the first tier's). */
    private Object otherSubscriptions(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        return obj("flag", ACTION_COMPLETE, "data", List.of(subscription(TIERS.get(0), request.locale().equals("en"))));
    }
}
