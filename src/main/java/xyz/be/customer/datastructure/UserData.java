/*
 * Gson model of the signed-in customer's profile, exposed through plain getters and setters.
 * Several accessors forward to a MetaDataUser. getMetaDataUser creates and keeps that object on
 * first use, so the forwarding calls never hit null and what they set persists. Saved addresses
 * are split by type. Home and work entries are also written as JSON to the default Prefs under
 * "Home" and "Work", both when the list is set and whenever getSearchResults runs.
 * setUserSavedAddresses also sends every address, as a place model, to a UserRepository resolved
 * through Koin. These paths need MyApplication.requireInstance() to succeed.
 */
package xyz.be.customer.datastructure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import xyz.be.core.data.models.SearchResult;
import xyz.be.core.data.repository.UserRepository;
import xyz.be.core.data.sharedpreferences.Prefs;
import xyz.be.customer.MyApplication;
import xyz.be.customer.home.models.BeNowSettingsModel;
import xyz.be.customer.home.models.InvoiceInformationDetail;
import xyz.be.customer.newHome.model.LinkedSocialData;
import xyz.be.customer.utils.Utils;
import xyz.be.customer.utils.gson.GsonUtils;
import xyz.be.model.user.User;

public class UserData {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName(value = "phone_no")
    private String phoneNo;

    @SerializedName("operator_id")
    private String operatorId;

    @SerializedName("user_identifier")
    private String userIdentifier;

    @SerializedName("rating")
    private String rating;

    @SerializedName("provider_name")
    private String providerName;

    @SerializedName("city")
    private String city;

    @SerializedName("city_id")
    private int cityId;

    @SerializedName("emergency_contacts")
    private List<EmergencyContactData.EmergencyContact> emergencyContacts;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("memberImage")
    private String memberImage;

    @SerializedName("backgroundImage")
    private String backgroundImage;

    @SerializedName("bePoint")
    private String bePoint;

    @SerializedName("customer_support_number")
    private String customerSupportNumber;

    @SerializedName("tierName")
    private String tierName;

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("debt_money")
    private int debtMoney;

    /**
     * Mixed list of HOME, WORK, RECENT and other entries. The getters below filter it by type.
     */
    @SerializedName("user_saved_addresses")
    private List<SearchResult> userSavedAddresses;

    @SerializedName("invoices")
    private List<InvoiceInformationDetail> invoices;

    @SerializedName("locale")
    private String locale;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("email_verification_status")
    private int emailVerificationStatus;

    @SerializedName("delivery_customer_enabled")
    private int deliveryCustomerEnabled;

    @SerializedName("delivery_term_and_conditions")
    private int deliveryTermAndConditions;


    @SerializedName("meta_data_user")
    private MetaDataUser metaDataUser;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("dispatch_priority_queue_text")
    private String dispatchPriorityQueueText;

    /**
     * isSignUpSuccessfully reports the inverse of this flag.
     */
    @SerializedName("signup_onboarding")
    private boolean isSignUpOnBoarding;

    @SerializedName("pin_exist")
    private boolean isPinExist;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("is_login_otp")
    private boolean isLoginOTP;

    @SerializedName("pin_info")
    private PinInfo pinInfo;

    @SerializedName("dob")
    private String dob;

    @SerializedName("linked_social")
    private List<LinkedSocialData> lstLinkedSocialData;

    @SerializedName("has_first_food_order")
    private boolean hasFirstFoodOrder;

    public String getAccessToken() {
        return accessToken;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Goes through getMetaDataUser, so it works even when the JSON had no "meta_data_user".
     */
    public ArrayList<BeNowSettingsModel> getBeNowSettingsModels() {
        return getMetaDataUser().getBeNowSettingsModels();
    }

    public String getBePoint() {
        return bePoint;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    public int getDebtMoney() {
        return debtMoney;
    }

    public int getDeliveryCustomerEnabled() {
        return deliveryCustomerEnabled;
    }

    public String getDispatchPriorityQueueText() {
        return dispatchPriorityQueueText;
    }

    public String getDob() {
        return dob;
    }

    public int getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public List<EmergencyContactData.EmergencyContact> getEmergencyContacts() {
        return emergencyContacts;
    }

    /**
     * The primitive field is boxed on return, so this getter never yields null.
     */
    public Boolean getHasFirstFoodOrder() {
        return hasFirstFoodOrder;
    }

    public List<InvoiceInformationDetail> getInvoices() {
        return invoices;
    }

    public boolean getIsPopularRecommend() {
        return getMetaDataUser().isPopularRecommend();
    }

    public String getLocale() {
        return locale;
    }

    public List<LinkedSocialData> getLstLinkedSocialData() {
        return lstLinkedSocialData;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public MetaDataUser getMetaDataUser() {
        // The new instance is stored, not just returned, so later setters that go through this
        // method change the object that later getters read.
        if (metaDataUser == null) {
            metaDataUser = new MetaDataUser();
        }
        return metaDataUser;
    }


    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPhoneNumberWithoutCountryCode() {
        // Example: countryCode "1" becomes "+1"; phoneNo "+15550100" then gives "5550100". A
        // phoneNo without "+1", such as "5550100", gives "". Both fields must be non-null here,
        // and replace removes every occurrence of the prefix, not only the leading one.
        String strCountryCode = countryCode;
        if (!countryCode.contains("+")) {
            strCountryCode = "+" + countryCode;
        }
        return phoneNo.contains(strCountryCode) ? phoneNo.replace(strCountryCode, "") : "";
    }

    public PinInfo getPinInfo() {
        return pinInfo;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getRating() {
        return rating;
    }

    public List<SearchResult> getRecommendAddressesInHome() {
        return getMetaDataUser().getRecommendAddressesInHome();
    }

    public List<SearchResult> getRecommendAddressesInSearch() {
        return getMetaDataUser().getRecommendAddressesInSearch();
    }

    public ArrayList<SearchResult> getSearchResults() {
        // Returns a new list on each call and never exposes the stored one. Every call also
        // rewrites the Home and Work entries in Prefs as a side effect.
        ArrayList<SearchResult> searchResultArrayList = new ArrayList<>();
        if (Utils.isNotEmpty(userSavedAddresses)) {
            for (int i = 0; i < userSavedAddresses.size(); i++) {
                // home, work and recent entries are excluded; home and work are cached in prefs
                boolean isWork = true;
                boolean isHome = true;
                boolean isRecent = true;

                SearchResult result = userSavedAddresses.get(i);
                if (result.getType() == SearchResult.Type.HOME) {
                    Prefs.getDefault(MyApplication.requireInstance()).put("Home", GsonUtils.getGson().toJson(result));
                    isHome = false;
                }
                if (result.getType() == SearchResult.Type.WORK) {
                    Prefs.getDefault(MyApplication.requireInstance()).put("Work", GsonUtils.getGson().toJson(result));
                    isWork = false;
                }
                if (result.getType() == SearchResult.Type.RECENT) {
                    isRecent = false;
                }
                if (isHome &&
                        isWork &&
                        isRecent)
                    searchResultArrayList.add(result);
            }
        }
        return searchResultArrayList;
    }

    public ArrayList<SearchResult> getSearchResultsRecent() {
        // Keeps only RECENT entries, in their stored order, and writes nothing to Prefs.
        ArrayList<SearchResult> searchResultArrayList = new ArrayList<>();
        if (Utils.isNotEmpty(userSavedAddresses)) {
            for (int i = 0; i < userSavedAddresses.size(); i++) {
                SearchResult result = userSavedAddresses.get(i);
                if (result.getType() == SearchResult.Type.RECENT)
                    searchResultArrayList.add(result);
            }
        }
        return searchResultArrayList;
    }

    public String getTierName() {
        return tierName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public List<SearchResult> getUserSavedAddresses() {
        // Stores an empty list on first access, so callers can add to the returned list and the
        // additions are kept.
        if (userSavedAddresses == null) {
            userSavedAddresses = new ArrayList<>();
        }
        return userSavedAddresses;
    }

    public List<SearchResult> getUserSavedAddressesInSearch() {
        return getMetaDataUser().getUserSavedAddressesInSearch();
    }

    public boolean isLoginOTP() {
        return isLoginOTP;
    }

    public boolean isPinExist() {
        return isPinExist;
    }

    public boolean isSignUpOnBoarding() {
        return isSignUpOnBoarding;
    }

    public boolean isSignUpSuccessfully() {
        return !isSignUpOnBoarding();
    }

    public User mapToUserModel(String sid) {

        // User is built from positional arguments, so this order must follow that constructor's
        // parameter order. The sid is taken from the caller and is never stored on this object.
        return new User(userIdentifier, sid, phoneNo, userName, userEmail, userImage, countryCode, operatorId, userId
        );
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBeNowSettingsModels(ArrayList<BeNowSettingsModel> beNowSettingsModels) {
        getMetaDataUser().setBeNowSettingsModels(beNowSettingsModels);
    }

    public void setBePoint(String bePoint) {
        this.bePoint = bePoint;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDebtMoney(int debtMoney) {
        this.debtMoney = debtMoney;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmailVerificationStatus(int emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public void setEmergencyContacts(List<EmergencyContactData.EmergencyContact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public void setHasFirstFoodOrder(Boolean hasFirstFoodOrder) {
        this.hasFirstFoodOrder = hasFirstFoodOrder;
    }

    public void setInvoices(List<InvoiceInformationDetail> invoices) {
        this.invoices = invoices;
    }

    public void setIsPopularRecommend(boolean isPopularRecommend) {
        getMetaDataUser().setPopularRecommend(isPopularRecommend);
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLstLinkedSocialData(List<LinkedSocialData> lstLinkedSocialData) {
        this.lstLinkedSocialData = lstLinkedSocialData;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public void setMetaDataUser(MetaDataUser metaDataUser) {
        this.metaDataUser = metaDataUser;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        this.countryCode = countryCode;
    }

    public void setPinExist(boolean pinExist) {
        isPinExist = pinExist;
    }

    public void setRecommendAddressesInHome(List<SearchResult> recommendAddressesInHome) {
        getMetaDataUser().setRecommendAddressesInHome(recommendAddressesInHome);
    }

    public void setRecommendAddressesInSearch(List<SearchResult> recommendAddressesInSearch) {
        getMetaDataUser().setRecommendAddressesInSearch(recommendAddressesInSearch);
    }

    public void setSignUpOnBoarding(boolean signUpOnBoarding) {
        isSignUpOnBoarding = signUpOnBoarding;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSavedAddresses(List<SearchResult> userSavedAddresses) {
        // Clears placeId on the caller's own SearchResult objects before keeping a reference to
        // that same list, so the caller sees the change as well.
        if (Utils.isNotEmpty(userSavedAddresses)) {
            for (SearchResult searchResult : userSavedAddresses) {
                searchResult.setPlaceId("");
            }
        }
        this.userSavedAddresses = userSavedAddresses;

        // Only a lazy handle is created here. The repository is resolved from Koin when getValue()
        // runs at the end of this method.
        Lazy<UserRepository> repoLazy = KoinJavaComponent.inject(UserRepository.class);
        ArrayList placeModels = new ArrayList<>();
        // A null or empty list leaves placeModels empty, and saveRecentPlaces is still called with
        // that empty list.
        if (userSavedAddresses != null) {
            for (int i = 0; i < userSavedAddresses.size(); i++) {
                SearchResult result = userSavedAddresses.get(i);
                // Unlike getSearchResults, HOME and WORK entries are still converted and passed to
                // the repository along with every other type.
                if (result.getType() == SearchResult.Type.HOME)
                    Prefs.getDefault(MyApplication.requireInstance()).put("Home", GsonUtils.getGson().toJson(result));
                if (result.getType() == SearchResult.Type.WORK)
                    Prefs.getDefault(MyApplication.requireInstance()).put("Work", GsonUtils.getGson().toJson(result));
                placeModels.add(result.mapToPlaceModel());

            }
        }

        // Runs on every call, so each assignment of saved addresses replaces or refreshes what the
        // repository was last given.
        repoLazy.getValue().saveRecentPlaces(placeModels);
    }

    public void setUserSavedAddressesInSearch(List<SearchResult> userSavedAddressesInSearch) {
        getMetaDataUser().setUserSavedAddressesInSearch(userSavedAddressesInSearch);
    }


}
