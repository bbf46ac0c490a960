/*
 * Stand-in for the backend's account endpoints under api/v1/be-autos (BeUserApiFactory and
 * BeGeneralApiFactory.verifyOtp): OTP request and check, login by OTP or by a stored session
 * token, the profile, its updates, the locale, logout and the current user's ride status. Users
 * are kept by phone number and sessions by token in the Backend instance; a phone's first
 * verified OTP creates its user, who stays in sign-up onboarding until a profile with a name is
 * saved. The user's city is the nearest served city to the position sent with the login. Wrong
 * codes are counted per phone: past their limit the phone's codes are refused for a while.
 */
package xyz.be.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class Auth {

    /** Result codes of the account endpoints (ResponseFlags in the app). */
    static final int AUTH_VERIFICATION_FAILURE = 406;
    static final int AUTH_LOGIN_SUCCESSFUL = 407;
    static final int AUTH_LOGOUT_SUCCESSFUL = 409;
    static final int PROFILE_INFORMATION = 416;
    static final int AUTH_OTP_EXCEEDED_LIMIT_REQUEST = 431;
    static final int NO_ACTIVE_SESSION = 131;

    static final long OTP_SECONDS = 300;
    static final long LIMIT_WINDOW_SECONDS = 3600;
    static final int LIMIT_SMS = 5;
    static final int LIMIT_VOICE = 3;
    static final List<Integer> COUNT_DOWN_SMS = List.of(30, 60, 90, 120, 300);
    static final List<Integer> COUNT_DOWN_VOICE = List.of(60, 120, 300);
    /** Wrong codes a phone may send; the one past them locks the phone's codes for LOCK_SECONDS. */
    static final int LIMIT_WRONG_OTP = 5;
    static final long LOCK_SECONDS = 300;

    private final Backend backend;

    Auth(Backend backend) {
        this.backend = backend;
    }

    void register() {
        String base = "api/v1/be-autos/";
        backend.route(base + "v4/customer/generate_login_otp", this::generateLoginOtp);
        backend.route(base + "v5/customer/verify_otp", this::verifyOtp);
        backend.route(base + "v4/customer/login_using_access_token", this::loginUsingAccessToken);
        backend.route(base + "reload_my_profile", this::reloadMyProfile);
        backend.route(base + "update_user_profile", this::updateUserProfile);
        backend.route(base + "logout_user", this::logoutUser);
        backend.route(base + "customer/set_current_locale", this::setCurrentLocale);
        backend.route(base + "v2/customer/get_current_user_status", this::currentUserStatus);
        backend.route(base + "get_current_user_status_booking_for_other", this::currentUserStatus);
    }

    /** phone_no, country_code, otp_type: a new code, counted against the phone's limit. */
    private Object generateLoginOtp(Backend.Request request) {
        String countryCode = request.get("country_code");
        String phone = Backend.phoneKey(request.get("phone_no"), countryCode);
        if (phone.length() < 6 || phone.length() > 13) {
            return error(SHOW_ERROR_MESSAGE, "The phone number " + request.get("phone_no") + " is not valid.");
        }
        boolean voice = request.getInt("otp_type", 2) == 1;
        Backend.Otp otp = backend.otpByPhone.computeIfAbsent(phone, p -> new Backend.Otp());
        // The limit counts the sends of the last hour.
        if (System.currentTimeMillis() - otp.sentAt > LIMIT_WINDOW_SECONDS * 1000) otp.sentCount = 0;
        if (otp.sentCount >= (voice ? LIMIT_VOICE : LIMIT_SMS)) {
            return error(AUTH_OTP_EXCEEDED_LIMIT_REQUEST,
                    "You have requested too many OTPs for " + countryCode + phone + ". Please try again later.");
        }
        otp.code = String.format("%04d", backend.random.nextInt(10000));
        otp.sentAt = System.currentTimeMillis();
        otp.sentCount++;
        // The "SMS": whoever runs the stand-in reads the code here.
        System.out.println("OTP for " + countryCode + phone + ": " + otp.code);
        Backend.User user = backend.usersByPhone.get(phone);
        String provider = voice ? "voice" : "sms";
        return obj(
                "flag", ACTION_COMPLETE,
                "message", "An OTP was sent by " + provider + " to " + countryCode + phone + ".",
                "provider_name", provider,
                "totalSentOTP", otp.sentCount,
                // The wait before a code may be confirmed (the OTP screen opens locked for it): none
                // for a code just sent; the code itself stays valid OTP_SECONDS.
                "duration_time", 0,
                "pin_available", false,
                "new_device", user == null || !user.deviceId.equals(request.get("unique_device_id")),
                "should_create_pin", false,
                "config", obj(
                        "limitSms", LIMIT_SMS,
                        "limitVoice", LIMIT_VOICE,
                        "countDownSms", COUNT_DOWN_SMS,
                        "countDownVoice", COUNT_DOWN_VOICE));
    }

    /** login_otp + phone_no + country_code: the user (made on first login) and a new token. */
    private Object verifyOtp(Backend.Request request) {
        String countryCode = request.get("country_code");
        String phone = Backend.phoneKey(request.get("phone_no"), countryCode);
        Backend.Otp otp = backend.otpByPhone.get(phone);
        long now = System.currentTimeMillis();
        if (otp != null && otp.lockedUntil > now) return locked(otp, now);
        if (otp == null || otp.code == null) {
            return error(AUTH_VERIFICATION_FAILURE, "No OTP was requested for this phone number.");
        }
        if (now - otp.sentAt > OTP_SECONDS * 1000) {
            otp.code = null;
            return error(AUTH_VERIFICATION_FAILURE, "The OTP has expired. Please request a new one.");
        }
        if (!otp.code.equals(request.get("login_otp").trim())) {
            // Wrong codes count per phone, across new codes; past the limit the phone is locked.
            if (++otp.wrongCount <= LIMIT_WRONG_OTP) return error(AUTH_VERIFICATION_FAILURE, "The OTP is incorrect.");
            otp.wrongCount = 0;
            otp.lockedUntil = now + LOCK_SECONDS * 1000;
            return locked(otp, now);
        }
        backend.otpByPhone.remove(phone);
        Backend.User user = backend.usersByPhone.get(phone);
        if (user == null) {
            user = new Backend.User();
            user.id = backend.nextUserId++;
            user.phone = phone;
            user.referralCode = "BE" + Long.toString(user.id * 7919L, 36).toUpperCase();
            backend.usersByPhone.put(phone, user);
        }
        user.countryCode = countryCode;
        user.country = request.get("country");
        user.locale = request.locale();
        user.deviceId = request.get("unique_device_id");
        String token = backend.newToken();
        backend.phoneByToken.put(token, phone);
        // The OTP login's parser (BeGeneralApiFactory.verifyOtp) takes 143 as success.
        return login(user, token, request, ACTION_COMPLETE, "Logged in with OTP.");
    }

    /** A refusal while the phone is locked: duration_time is the wait left, in seconds, as the OTP screen reads it. */
    private static Object locked(Backend.Otp otp, long now) {
        Map<String, Object> answer = error(AUTH_VERIFICATION_FAILURE, "Too many incorrect OTPs. Try again in");
        answer.put("duration_time", (otp.lockedUntil - now + 999) / 1000);
        return answer;
    }

    /** The splash's login with the stored token: the same user and token again. */
    Object loginUsingAccessToken(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        return login(user, request.token(), request, AUTH_LOGIN_SUCCESSFUL, "Logged in.");
    }

    private Object login(Backend.User user, String token, Backend.Request request, int flag, String message) {
        locate(user, request);
        return obj(
                "flag", flag,
                "message", message,
                "access_token", token,
                "customer_pickup_distance", 1000,
                "duration_time", 0,
                "feed", obj(
                        "locale", user.locale,
                        "upload_image_info", obj("image_limit", 5),
                        "vehicle_type", obj("PAD", 1),
                        "category", 0),
                "user_data", userData(user, token));
    }

    /** Keeps the last position the user sent; a request without one leaves it as it was. */
    private static void locate(Backend.User user, Backend.Request request) {
        double latitude = request.getDouble("latitude");
        double longitude = request.getDouble("longitude");
        if (latitude != 0.0 || longitude != 0.0) {
            user.latitude = latitude;
            user.longitude = longitude;
        }
    }

    Map<String, Object> userData(Backend.User user, String token) {
        Object[] city = Backend.nearestCity(user.latitude, user.longitude);
        Object[] tier = Home.tierOf(user.points);
        return obj(
                "user_id", String.valueOf(user.id),
                "user_name", user.name,
                "user_email", user.email,
                "phone_no", user.countryCode + user.phone,
                "country_code", user.countryCode,
                "dob", user.dob,
                "user_image", user.image,
                "user_identifier", "C" + user.id,
                "operator_id", "1",
                "rating", "5.0",
                "city", city[1],
                "city_id", city[0],
                "locale", user.locale,
                "referral_code", user.referralCode,
                "bePoint", String.valueOf(user.points),
                "tierName", tier[1],
                "memberImage", "",
                "backgroundImage", "",
                "customer_support_number", "1900" + String.format("%04d", (int) city[0]),
                "debt_money", 0,
                "email_verification_status", user.email.isEmpty() ? 0 : 1,
                "delivery_customer_enabled", 1,
                "delivery_term_and_conditions", 1,
                "access_token", token,
                "auth_key", token.substring(0, 16),
                "signup_onboarding", user.signupOnboarding,
                "pin_exist", false,
                "is_login_otp", true,
                "has_first_food_order", false,
                "emergency_contacts", new ArrayList<>(),
                "user_saved_addresses", new ArrayList<>(),
                "invoices", user.invoices,
                "linked_social", new ArrayList<>());
    }

    private Object reloadMyProfile(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        return obj(
                "flag", PROFILE_INFORMATION,
                "user_name", user.name,
                "user_email", user.email,
                "user_image", user.image,
                "email_verification_status", user.email.isEmpty() ? 0 : 1,
                "phone_no", user.countryCode + user.phone,
                "country_code", user.countryCode,
                "dob", user.dob);
    }

    /**
     * Sign-up (signup_onboarding=1 with name, email, referral code), a partial update (only the
     * fields sent) or a new image (multipart updated_user_image, kept by its file name).
     */
    private Object updateUserProfile(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        String name = request.get("updated_user_name").trim();
        String email = request.get("updated_user_email").trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(SHOW_ERROR_MESSAGE, "The email " + email + " is not valid.");
        }
        if (request.get("signup_onboarding").equals("1")) {
            if (name.isEmpty()) return error(SHOW_ERROR_MESSAGE, "Please enter your name.");
            user.signupOnboarding = false;
        }
        if (!name.isEmpty()) user.name = name;
        if (!email.isEmpty()) user.email = email;
        if (!request.get("dob").isEmpty()) user.dob = request.get("dob");
        if (!request.get("updated_user_image").isEmpty()) {
            user.image = backend.url() + "/images/users/" + user.id + "/" + request.get("updated_user_image");
        }
        // A number sent without its country code field ("+84933221100", as the edit screen sends
        // it) is read with the user's own code.
        String updatedCode = request.get("updated_country_code");
        String phone = Backend.phoneKey(request.get("updated_phone_no"),
                updatedCode.isEmpty() && user.countryCode != null ? user.countryCode : updatedCode);
        if (!phone.isEmpty() && !phone.equals(user.phone)) {
            if (backend.usersByPhone.containsKey(phone)) {
                return error(SHOW_ERROR_MESSAGE, "The phone number is used by another account.");
            }
            backend.usersByPhone.remove(user.phone);
            backend.phoneByToken.replaceAll((token, p) -> p.equals(user.phone) ? phone : p);
            user.phone = phone;
            if (!request.get("updated_country_code").isEmpty()) user.countryCode = request.get("updated_country_code");
            backend.usersByPhone.put(phone, user);
        }
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "Your profile was updated.");
        answer.put("user_data", userData(user, request.token()));
        // What was taken, as the sign-up form reads it: 1 for a name and for a valid e-mail.
        answer.put("username_correct", name.isEmpty() ? 0 : 1);
        answer.put("email_correct", email.isEmpty() ? 0 : 1);
        return answer;
    }

    private Object logoutUser(Backend.Request request) {
        if (backend.phoneByToken.remove(request.token()) == null) return invalidToken();
        return envelope(AUTH_LOGOUT_SUCCESSFUL, "Logged out.");
    }

    private Object setCurrentLocale(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        user.locale = request.get("updated_locale").toLowerCase().startsWith("en") ? "en" : "vi";
        return envelope(ACTION_COMPLETE, "Language changed to " + user.locale + ".");
    }

    /** No ride has been requested in this jobs, so the status is "no active session". */
    private Object currentUserStatus(Backend.Request request) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        locate(user, request);
        Object ride = Transport.of(backend).status(request);
        if (ride != null) return ride;
        return obj(
                "flag", NO_ACTIVE_SESSION,
                "message", "No active ride.",
                "latest", true,
                "last_engagement_info", new ArrayList<>(),
                "enable_daily_commute", true);
    }
}
