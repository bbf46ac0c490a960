/*
 * Builds the parameter maps sent with network requests, from app environment values, device data,
 * location and user state, and keeps saved places in shared preferences. The static put and build
 * helpers write straight into a map. buildLoginParams adds its own login fields first and then the
 * environment keys, so the environment values win on any key both write. Recent destinations are a
 * JSON array under "arr_last_destination", written by saveRecentDestination and read back by
 * loadSearchResults. Home and Work are single JSON objects under those keys. Most helpers call
 * MyApplication.requireInstance, so the application instance must exist.
 */
package xyz.be.customer.home;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xyz.be.common.AppEnvironment;
import xyz.be.core.config.RemoteConfig;
import xyz.be.core.data.models.PromotionInfo;
import xyz.be.core.data.models.SearchResult;
import xyz.be.core.data.sharedpreferences.Prefs;
import xyz.be.core.util.LocaleHelper;
import xyz.be.core.util.Utils;
import xyz.be.customer.Data;
import xyz.be.customer.MyApplication;
import xyz.be.customer.datastructure.UserData;
import xyz.be.customer.newHome.utils.AppData;
import xyz.be.customer.newHome.utils.MyLocation;
import xyz.be.customer.utils.MapUtils;
import xyz.be.customer.utils.ParamUtils;
import xyz.be.customer.utils.gson.GsonUtils;

public class HomeUtil {

    /**
     * Instance entry point to putAppEnvironment, used by buildLoginParams; it adds no keys of its
     * own.
     */
    public void addEnvironmentParams(Map requestBody) {
        putAppEnvironment(requestBody);
    }

    /**
     * Writes seven keys into the caller's map and replaces any values already under them.
     * app_version is the version code as a string and version is the version name. locale comes
     * from the application's getLanguage2, while buildRequestParams uses LocaleHelper instead.
     */
    public static void putAppEnvironment(Map requestBody) {
        AppEnvironment.Companion appEnv = AppEnvironment.Companion;
        requestBody.put("app_version", String.valueOf(appEnv.getAppVersionCode()));
        requestBody.put("version", appEnv.getAppVersionName());
        requestBody.put("device_type", appEnv.getDeviceType());
        requestBody.put("login_type", appEnv.getLoginType());
        requestBody.put("operator_token", RemoteConfig.getTextOne());
        requestBody.put("customer_package_name", appEnv.getAppPackageName());
        requestBody.put("locale", MyApplication.requireInstance().getLanguage2());
    }

    /**
     * Writes the same seven keys, from the same sources, as putAppEnvironment; a change to one
     * leaves the other as it is.
     */
    public static void putAppEnvironmentCopy(Map map) {
        AppEnvironment.Companion appEnv = AppEnvironment.Companion;
        map.put("app_version", String.valueOf(appEnv.getAppVersionCode()));
        map.put("version", appEnv.getAppVersionName());
        map.put("device_type", appEnv.getDeviceType());
        map.put("login_type", appEnv.getLoginType());
        map.put("operator_token", RemoteConfig.getTextOne());
        map.put("customer_package_name", appEnv.getAppPackageName());
        map.put("locale", MyApplication.requireInstance().getLanguage2());
    }

    /**
     * Parses the JSON under the given preference key as a list of SearchResult and never returns
     * null. A missing key reads as "", which Gson parses to null, and malformed JSON throws and is
     * printed. Both cases return a new empty list, so callers can add to the result at once.
     */
    public static ArrayList loadSearchResults(String type) {
        ArrayList arrayList = null;

        try {
            String input = Prefs.getDefault(MyApplication.requireInstance()).getString(type, "");

            Type clusterManager = new TypeToken<ArrayList<SearchResult>>() {
            }.getType();
            arrayList = GsonUtils.getGson().fromJson(input, clusterManager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (arrayList == null) {
            return new ArrayList<>();
        }

        return arrayList;
    }

    /**
     * location and network_info are nested maps. Latitude and longitude are read from MyLocation
     * when the method is called and are stored as numbers. device_token is filled from the
     * application's getUserName.
     */
    public static HashMap buildRequestParams() {
        AppEnvironment.Companion appEnv = AppEnvironment.Companion;

        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", LocaleHelper.getLanguage(MyApplication.requireInstance()));
        params.put("device_type", appEnv.getDeviceType());
        params.put("app_version", String.valueOf(appEnv.getAppVersionCode()));
        params.put("unique_device_id", appEnv.getDeviceUuid());
        params.put("device_token", MyApplication.requireInstance().getUserName());
        params.put("login_type", appEnv.getLoginType());
        params.put("version", appEnv.getAppVersionName());
        params.put("customer_package_name", appEnv.getAppPackageName());

        HashMap<String, Object> location = new HashMap<>();
        location.put("latitude", MyLocation.getLatitude());
        location.put("longitude", MyLocation.getLongitude());
        params.put("location", location);

        params.put("network_info", getNetworkInfo());

        ParamUtils.putAdvertisingIdByField(params, "ad_id");
        return params;
    }

    /**
     * The client_info map that request bodies nest: the same keys buildRequestParams writes.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> getClientInfoParams() {
        return buildRequestParams();
    }

    /**
     * Keeps the drop-off of the trip in progress as JSON under "current_drop_off".
     */
    public static void setCurrentDropOff(SearchResult searchResult) {
        Prefs.getDefault(MyApplication.requireInstance())
                .put("current_drop_off", GsonUtils.getGson().toJson(searchResult));
    }

    /**
     * Only a selected promotion that is a PromotionInfo makes this false; no selection, or one of
     * another type, gives true.
     */
    public static boolean hasNoPromotion() {
        return Data.getPromoCoupon() == null || !(Data.getPromoCoupon() instanceof PromotionInfo);
    }

    public static HashMap getNetworkInfo() {
        HashMap networkInfoMap = new HashMap();
        networkInfoMap.put("provider", Utils.Companion.getSimOperatorName(MyApplication.requireInstance()));
        networkInfoMap.put("network_type", Utils.Companion.getNetworkStatus(MyApplication.requireInstance()));
        return networkInfoMap;
    }

    /**
     * bePoint and cityId are added only when user data is loaded. The flags, payment ordinal and
     * card id are always present, and selectedDeliveryPromotion is always an empty map.
     */
    public static HashMap buildUserStatus() {
        HashMap<String, Object> userStatusMap = new HashMap<>();
        if (Data.getUserData() != null) {
            userStatusMap.put("bePoint", Data.getUserData().getBePoint());
            userStatusMap.put("cityId", Data.getUserData().getCityId());
        }
        userStatusMap.put("isEnableBELoyalty", RemoteConfig.isFeatureOne());
        userStatusMap.put("isEnableSubscriptionBanner", RemoteConfig.isFeatureTwelve());
        userStatusMap.put("currentPaymentMethod", AppData.getPaymentOption().getOrdinal());
        userStatusMap.put("cardId", AppData.getPaymentCardId());
        HashMap<String, Object> offer = new HashMap<>();
        userStatusMap.put("selectedDeliveryPromotion", offer);
        return userStatusMap;
    }

    /**
     * Unlike buildRequestParams, this sends latitude and longitude as strings ("" + double).
     * screenType and actionType are sent as decimal strings.
     */
    public static HashMap buildLoginParams(String phoneNo, String countryCode, int screenType, int actionType) {
        HashMap map = new HashMap();

        AppEnvironment.Companion env = AppEnvironment.Companion;
        map.put("phone_no", phoneNo);
        map.put("country_code", countryCode);
        map.put("device_token", MyApplication.requireInstance().getUserName());
        map.put("device_name", env.getDeviceModelName());
        map.put("os_version", env.getOsReleaseName());
        map.put("country", MyApplication.requireInstance().getCountryName());
        map.put("unique_device_id", env.getDeviceUuid());
        map.put("latitude", "" + MyLocation.getLatitude());
        map.put("longitude", "" + MyLocation.getLongitude());
        map.put("client_id", env.getAutosClientId());
        // This "0" is overwritten once addEnvironmentParams below writes its own login_type.
        map.put("login_type", "0");
        if (env.isRootAccess()) {
            map.put("device_rooted", "1");
        } else {
            map.put("device_rooted", "0");
        }

        map.put("screen_type", String.valueOf(screenType));
        map.put("action_type", String.valueOf(actionType));

        HomeUtil homeUtil = new HomeUtil();
        homeUtil.addEnvironmentParams(map);
        ParamUtils.addAppsFlyerId(MyApplication.requireInstance(), map);
        ParamUtils.addAdvertisingId(map);
        ParamUtils.putAdvertisingIdWithKey(map, "ad_id");
        return map;
    }

    /**
     * Two points count as the same when they are equal or when distanceMeters returns 0.0 to 1.0
     * inclusive; for example 0.6 passes and 1.5 fails. A null point or an exception from the
     * distance call gives false.
     */
    public static boolean isSameLocation(LatLng a, LatLng b) {
        if (a != null && b != null) {
            try {
                if (a.equals(b)) {
                    return true;
                }
                double distance = MapUtils.distanceMeters(a, b);
                if (distance >= 0.0 && distance <= 1.0) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Keeps the newest three destinations, newest first; a result with no LatLng is ignored. If
     * [A, B, C] is stored, saving D gives [D, A, B, C], then index 3 is removed and [D, A, B] is
     * left. Only one entry is dropped per call. Errors are printed and swallowed.
     */
    public static void saveRecentDestination(SearchResult searchResult) {
        if (searchResult != null && searchResult.getLatLng() != null) {
            try {
                ArrayList<SearchResult> results = loadSearchResults("arr_last_destination");
                results.add(0, searchResult);
                if (results.size() > 3) {
                    results.remove(3);
                }
                String json = GsonUtils.getGson().toJson(results);
                Prefs.getDefault(MyApplication.requireInstance())
                        .put("arr_last_destination", json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when "Home" holds no value. The equalsIgnoreCase("") check only tests for an
     * empty string. Malformed JSON is not caught here and reaches the caller.
     */
    public SearchResult getHomeAddress(Context context) {
        if(!Prefs.getDefault(context).getString("Home","").
                equalsIgnoreCase("")) {
            String json = Prefs.getDefault(context)
                    .getString("Home","");
            return  new Gson().fromJson(json, SearchResult.class);
        }
        return  null;
    }

    public SearchResult getWorkAddress(Context context) {
        if(!Prefs.getDefault(context).getString("Work","").
                equalsIgnoreCase("")) {
            String json = Prefs.getDefault(context)
                    .getString("Work","");
            return  new Gson().fromJson(json, SearchResult.class);
        }
        return  null;
    }

    /**
     * Builds a new list in a fixed order: Home, then Work, then the user's search results. Nothing
     * is deduplicated, so an address that is both saved and in the search results appears twice.
     */
    public ArrayList<SearchResult> getSavedAddresses(Context context){
        ArrayList<SearchResult> recentAddress = new ArrayList<SearchResult>();

        if(!Prefs.getDefault(context).getString("Home","").
                equalsIgnoreCase("")) {
            String json = Prefs.getDefault(context)
                    .getString("Home","");
            SearchResult s = GsonUtils.getGson().fromJson(json, SearchResult.class);
            recentAddress.add(s);
        }
        if(!Prefs.getDefault(context).getString("Work","").
                equalsIgnoreCase("")) {
            String json = Prefs.getDefault(context)
                    .getString("Work","");

            SearchResult s = GsonUtils.getGson().fromJson(json, SearchResult.class);
            recentAddress.add(s);
        }
        UserData userData = Data.getUserData();
        if(userData != null) {
            recentAddress.addAll(userData.getSearchResults());
        }
        return recentAddress;
    }

    /**
     * The copy lets callers add or remove items without changing UserData's list; the list is
     * empty when no user is loaded.
     */
    public ArrayList getUserSearchResults(){
        ArrayList<SearchResult> recentAddress = new ArrayList<SearchResult>();
        UserData userData = Data.getUserData();
        if(userData != null) {
            recentAddress.addAll(userData.getSearchResults());
        }
        return recentAddress;
    }
}
