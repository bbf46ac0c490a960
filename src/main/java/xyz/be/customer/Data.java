/*
 * Holds app-wide session state in static fields: configs, ratio, service config, user data, promo
 * coupon, a lazily created chat queue and a shared item list. Setters replace these values
 * directly. setUserData also copies the previous user's metadata onto the new object and writes
 * the user, city, saved places and invoices to the injected UserRepository. updateTierInfo changes
 * the current user in place and then runs the same save path. Only the item list is guarded by a
 * lock; applyFeed, setLocale and setUserData pull their collaborators from Koin on every call.
 */
package xyz.be.customer;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import xyz.be.core.data.models.PromoCoupon;
import xyz.be.core.data.models.SearchResult;
import xyz.be.core.data.repository.UserRepository;
import xyz.be.core.data.sharedpreferences.CommonSharedPref;
import xyz.be.core.data.sharedpreferences.DeliverySharedPref;
import xyz.be.core.user.UserManager;
import xyz.be.core.util.LocaleHelper;
import xyz.be.customer.datastructure.ChatQueue;
import xyz.be.customer.datastructure.Configs;
import xyz.be.customer.datastructure.ServiceConfig;
import xyz.be.customer.datastructure.UserData;
import xyz.be.customer.home.models.InvoiceInformationDetail;
import xyz.be.customer.newHome.model.LinkedSocialData;
import xyz.be.customer.newHome.model.SessionData;
import xyz.be.customer.retrofit.model.Feed;
import xyz.be.customer.retrofit.model.UserTierNameResponse;
import xyz.be.customer.retrofit.model.VehicleTypeInfo;
import xyz.be.customer.social.ILogInWithSocial;
import xyz.be.customer.social.LoginWithSocial;
import xyz.be.customer.utils.Utils;
import xyz.be.model.user.Invoice;
import xyz.be.customer.home.models.Region;

public abstract class Data {

    /**
     * Shared list guarded by lock. Every read and write goes through the synchronized methods
     * below, so readers never see it half-updated.
     */
    private static final ArrayList items = new ArrayList();

    private static Configs configs;

    private static Double ratio;

    private static ServiceConfig serviceConfig;

    private static UserData userData;

    private static PromoCoupon promoCoupon;

    private static ChatQueue chatQueue;

    /** The regions (vehicle types with their fares and limits) of the signed-in user's city. */
    private static List<Region> regions = new ArrayList<>();

    /** How far (meters) from the user a pick-up point may be, from the login answer. */
    private static double customerPickupDistance;

    private static final Object lock = new Object();

    public static MutableLiveData<String> referralCode = new MutableLiveData<>();
    public static boolean isVerifyingPin = false;

    public static SessionData sessionData = null;

    /**
     * Returns a snapshot, so a caller can iterate or change the result without holding the lock or
     * affecting items.
     */
    public static List getItemsCopy() {
        synchronized (lock) {
            return new ArrayList(items);
        }
    }

    public static List<Region> getRegions() {
        return regions;
    }

    public static void setRegions(List<Region> list) {
        regions = list != null ? list : new ArrayList<>();
    }

    public static void setCustomerPickupDistance(double distance) {
        customerPickupDistance = distance;
    }

    /** Pick-up distance from the rider beyond which booking for someone else is offered; null before login sets it. */
    public static Double bookForOthersDistance() {
        return customerPickupDistance > 0 ? customerPickupDistance : null;
    }

    public static Configs getConfigs() {
        return configs;
    }

    public static Double getRatio() {
        return ratio;
    }

    public static PromoCoupon getPromoCoupon() {
        return promoCoupon;
    }

    public static ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public static UserData getUserData() {
        return userData;
    }

    /**
     * Writes two feed values into DeliverySharedPref. Any exception from the getters or the pref
     * writes is printed and swallowed, so a bad feed leaves whatever was written before the
     * failure.
     */
    public static void applyFeed(Feed config) {

        if (config == null) {
            return;
        }
        Lazy<DeliverySharedPref> deliverySharedPref = KoinJavaComponent.inject(DeliverySharedPref.class);
        try {
            if (config.getUploadImageInfo() != null) {
                int imageLimit = config.getUploadImageInfo().getImageLimit();
                // The upload image limit is stored through setMapZoom, as written here.
                deliverySharedPref.getValue().setMapZoom(imageLimit);
            }

            VehicleTypeInfo note = config.getVehicleType();
            // Returns before the rating threshold is written, so a feed without a vehicle type
            // still keeps the image limit already saved.
            if (note == null) {
                return;
            }
            int ratingThreshold = note.getPAD();
            deliverySharedPref.getValue().setRatingThreshold(ratingThreshold);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearConfigs() {
        configs = null;
    }

    /**
     * Signs out of every linked social account, then drops the promo coupon and empties the chat
     * queue. userData, configs and items are left as they are. A failure in any step is printed
     * and ends the rest of the method.
     */
    public static void signOutAll() {
        try {
            if (userData != null && Utils.isNotEmpty(userData.getLstLinkedSocialData())) {
                for (LinkedSocialData item : userData.getLstLinkedSocialData()) {
                    // A null from getOrCreate means no sign-out is done for that social type, and the
                    // loop moves on.
                    ILogInWithSocial temp = LoginWithSocial.getOrCreate(item.getSocialType(), null);
                    if (temp != null) {
                        temp.signOut();
                    }
                }
            }
            promoCoupon = null;
            if (chatQueue != null) {
                chatQueue.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearItems() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * Created on first call with the application instance and reused after that; clearing it in
     * signOutAll empties it but keeps the same object.
     */
    public static ChatQueue getChatQueue() {
        if (chatQueue == null) {
            chatQueue = new ChatQueue(MyApplication.requireInstance());
        }
        return chatQueue;
    }

    public static void setConfigs(Configs configs) {
        Data.configs = configs;
    }

    public static void setRatio(Double _ratio) {
        ratio = _ratio;
    }

    /**
     * Applies the locale to the running application first, then saves it in CommonSharedPref so
     * the same language is available after a restart.
     */
    public static void setLocale(String mLocale) {
        CommonSharedPref sharedPreferenceData = KoinJavaComponent.get(CommonSharedPref.class);
        LocaleHelper.setLocale(MyApplication.requireInstance(), mLocale);
        sharedPreferenceData.setLocaleLanguage(mLocale);
    }

    public static void setBackgroundImage(String imageURL){
        if (userData != null) {
            userData.setBackgroundImage(imageURL);
        }
    }

    public static void setPromoCoupon(PromoCoupon temp) {
        promoCoupon = temp;
    }

    /**
     * Clear and addAll run under one lock, so a concurrent getItemsCopy sees either the old list
     * or the new one. A null argument makes addAll throw after the clear, leaving items empty.
     */
    public static void setItems(List _items) {
        synchronized (lock) {
            items.clear();
            items.addAll(_items);
        }
    }

    public static void setServiceConfig(ServiceConfig config) {
        serviceConfig = config;
    }

    /**
     * Passing null only clears the in-memory user; nothing in the repository is written or
     * removed.
     */
    public static void setUserData(UserData data) {

        UserData oldUserData = getUserData();
        // Carries the previous user's metadata onto the incoming object, which would otherwise
        // lose it when it replaces the old one.
        if (oldUserData != null && data != null) {
            data.setMetaDataUser(oldUserData.getMetaDataUser());
        }
        userData = data;
        if (userData != null) {
            // Every non-null user update resets the app locale from the user's locale, even when
            // it has not changed.
            setLocale(userData.getLocale());

            UserRepository userRepository = KoinJavaComponent.get(UserRepository.class);

            userRepository.saveUser(userData.mapToUserModel(KoinJavaComponent.<UserManager>get(UserManager.class).getToken()));

            userRepository.saveCityId(userData.getCityId());

            // Saved addresses are mapped to place models; a null address list saves an empty list,
            // replacing any places stored before.
            List listPlaces = new ArrayList<>();

            List<SearchResult> listAdd
                    = userData.getUserSavedAddresses();

            if(listAdd != null) {
                for (int j = 0; j < listAdd.size(); j++) {
                    listPlaces.add(listAdd.get(j).mapToPlaceModel());
                }
            }

            userRepository.saveRecentPlaces(listPlaces);

            // Invoices are written only when the list is non-null, and null entries are skipped.
            // For example, three entries with one null save two Invoice records.
            if(getUserData().getInvoices()!=null) {
                ArrayList<Invoice> invoiceArrayList=new ArrayList<>();
                for (InvoiceInformationDetail information : getUserData().getInvoices()
                ) {
                    if (information!=null) {
                        invoiceArrayList.add(new Invoice(information.id, information.companyName,information.companyAddress, information.companyTaxNo, information.emailReceiver));
                    }
                }
                userRepository.saveInvoices(invoiceArrayList);
            }
        }

    }

    /**
     * Tier fields are written onto the current user object, and that same object is passed back to
     * setUserData. There old and new are the same instance, so the metadata copy is a no-op while
     * the locale, user, city, places and invoices are all saved again. A null response, null data
     * or no current user changes nothing.
     */
    public static void updateTierInfo(UserTierNameResponse response) {
        if (response != null && response.data != null) {
            if (userData != null) {
                userData.setBePoint(response.data.bePoint);
                userData.setBackgroundImage(response.data.backgroundImage);
                userData.setMemberImage(response.data.memberImage);
                userData.setTierName(response.data.tierName);
                setUserData(userData);
            }
        }

    }
}
