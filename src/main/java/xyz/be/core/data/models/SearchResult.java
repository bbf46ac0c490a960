/*
 * Holds one place entry for location search and saved-address lists. Gson fills it from JSON
 * through the annotated keys and their alternates, while the transient fields carry display-only
 * state that is neither serialized nor parsed. The no-arg constructor seeds defaults that remain
 * when a payload omits a field, so a parsed entry starts as SEARCHED with an empty secondary
 * address. Readers derive values from these fields: getSource and getProviderSource build source
 * tags, getName and getNameForText build display names, and mapToPlaceModel converts the entry
 * into a Place by mapping Type onto PlaceType ordinals.
 */
package xyz.be.core.data.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.be.core.util.HomeConstants;
import xyz.be.core.util.Provider;
import xyz.be.core.util.Source;
import xyz.be.customer.R;
import xyz.be.model.user.Place;
import xyz.be.model.user.PlaceType;

public class SearchResult implements Serializable, Cloneable {

    @SerializedName("id")
    private int id;

    @SerializedName(value = "placeId", alternate = {"google_place_id", "place_id"})
    private String placeId;

    @SerializedName(value = "address", alternate = {"addr"})
    private String address;

    @SerializedName(value = "latitude", alternate = {"lat"})
    private double latitude;

    @SerializedName(value = "longitude", alternate = {"lng"})
    private double longitude;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "use_2025")
    private boolean prioritizeNewAddress2025;

    @SerializedName(value = "secondary_addr")
    private String secondaryAddress;

    @SerializedName(value = "location_of_interest_id")
    private String locationOfInterestId;

    @SerializedName(value = "vehicle_ids")
    private ArrayList<String> vehicleIds;

    /**
     * These three fields have no SerializedName, so Gson maps them by their field names; when
     * sourceStr is non-empty it overrides the type-based value in getSource.
     */
    private String sourceStr;
    private Type type;

    /**
     * Java serialization and Gson both skip the transient fields below. After Java deserialization
     * they hold null, false or 0 rather than the constructor's values, so isExpandedChild then
     * reads false even though a new instance starts true.
     */
    private transient String iconUrl;
    private transient String keyword;
    private transient String textSecondary;

    private transient List<SearchResult> searchChildList;

    private transient String textWarning;
    private transient String textWarningColor;

    private transient boolean isDisable;
    private transient double distance;
    private transient boolean isExpandedChild;

    private transient boolean isExpandSecondaryAddress;

    private Provider provider;

    /**
     * Object.clone makes a shallow copy, so vehicleIds and searchChildList stay shared with the
     * original. Because the class implements Cloneable, the null return is reached only if clone
     * throws.
     */
    public SearchResult clone2() {
        try {
            return (SearchResult) clone();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gson calls this no-arg constructor before it fills the fields, so these values remain for
     * any key missing from the JSON.
     */
    public SearchResult() {
        id = 0;
        latitude = 0;
        longitude = 0;
        prioritizeNewAddress2025 = false;
        secondaryAddress = "";

        type = Type.SEARCHED;
        isDisable = false;
        distance = 0;
        isExpandedChild = true;
        isExpandSecondaryAddress = false;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this)
            return true;
        try {
            if (!(o instanceof SearchResult)) {
                return false;
            }
            // Matching is tried in order: a shared non-zero id, then a shared non-empty placeId,
            // then exact coordinates. A failed earlier check does not reject the match, so ids 5
            // and 7 at the same latitude and longitude still compare equal, and two entries left
            // at id 0 and 0.0, 0.0 also match.
            if (id != 0 && id == ((SearchResult) o).id)
                return true;
            if (placeId != null && !placeId.isEmpty() && placeId.equals(((SearchResult) o).placeId)) {
                return true;
            }
            return latitude == ((SearchResult) o).latitude && longitude == ((SearchResult) o).longitude;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal entries may share only an id, a placeId or coordinates, so no single field can
        // feed the hash; a constant keeps it consistent with equals.
        return 0;
    }

    /**
     * Getter & Setter
     */

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isExpandedChild() {
        return isExpandedChild;
    }

    public void setExpandedChild(boolean expandedChild) {
        isExpandedChild = expandedChild;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean getIsExpandSecondaryAddress() {
        return isExpandSecondaryAddress;
    }

    public void setIsExpandSecondaryAddress(boolean isExpandSecondaryAddress) {
        this.isExpandSecondaryAddress = isExpandSecondaryAddress;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Get LatLng from latitude and longitude
     */
    @NonNull
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocationOfInterestId() {
        return locationOfInterestId;
    }

    public void setLocationOfInterestId(String locationOfInterestId) {
        this.locationOfInterestId = locationOfInterestId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @NonNull
    public Place mapToPlaceModel() {
        // A null type falls back to SEARCHED, and types with no case here, such as POI, RECOMMEND
        // or MY_LOCATION, also become SEARCHED. Place receives the PlaceType ordinal, so
        // reordering PlaceType constants changes the number it gets.
        int placeType = (type == null) ? PlaceType.SEARCHED.ordinal() : switch (type) {
            case HOME -> PlaceType.HOME.ordinal();
            case WORK -> PlaceType.WORK.ordinal();
            case SAVED -> PlaceType.SAVED.ordinal();
            case RECENT -> PlaceType.RECENT.ordinal();
            case USED -> PlaceType.USED.ordinal();
            case LAST_SAVED -> PlaceType.LAST_SAVED.ordinal();
            default -> PlaceType.SEARCHED.ordinal();
        };
        return new Place(this.id, this.address, this.placeId,
                this.latitude, this.longitude, this.name, placeType, null);
    }

    public String getName() {
        // Only the first character is uppercased, so "home" becomes "Home" and "wORK" becomes
        // "WORK". Other names, null included, are returned unchanged.
        if (!TextUtils.isEmpty(name) && ("home".equalsIgnoreCase(name) || "work".equalsIgnoreCase(name))) {
            StringBuilder strBuilder = new StringBuilder(name);
            strBuilder.setCharAt(0, Character.toUpperCase(name.charAt(0)));
            return strBuilder.toString();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    public String getProviderSource() {
        // A null provider gives an empty label. With provider label "a" and source "b" the result
        // is "a_b"; when only one is non-empty, that one is returned alone, and when both are
        // empty the result is "".
        String providerLabel = getProvider() != null ? getProvider().asString() : "";
        String sourceLabel = getSource();

        if (!TextUtils.isEmpty(providerLabel) && !TextUtils.isEmpty(sourceLabel)) {
            return providerLabel + "_" + sourceLabel;
        } else if (!TextUtils.isEmpty(providerLabel)) {
            return providerLabel;
        } else if (!TextUtils.isEmpty(sourceLabel)) {
            return sourceLabel;
        } else {
            return "";
        }
    }

    public String getNameForText(@NonNull Context context) {
        // A name equal to a HomeConstants value, ignoring case, is swapped for the localized home
        // or work string. An empty or null name falls back to address, which may itself be null.
        if (!TextUtils.isEmpty(name)) {
            if (name.equalsIgnoreCase(HomeConstants.Companion.getHome())) {
                return context.getString(R.string.home);
            } else if (name.equalsIgnoreCase(HomeConstants.Companion.getWork())) {
                return context.getString(R.string.work);
            }
            return name;
        } else {
            return address;
        }
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean getPrioritizeNewAddress2025() {
        return prioritizeNewAddress2025;
    }

    public void setPrioritizeNewAddress2025(boolean prioritizeNewAddress2025) {
        this.prioritizeNewAddress2025 = prioritizeNewAddress2025;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public List<SearchResult> getSearchChildList() {
        return searchChildList;
    }

    public void setSearchChildList(List<SearchResult> searchChildList) {
        this.searchChildList = searchChildList;
    }

    public String getSecondaryAddress() {
        // A null left by Gson (explicit JSON null) or by the setter is replaced with "" and
        // stored, so this getter never returns null.
        if (secondaryAddress == null) {
            secondaryAddress = "";
        }
        return secondaryAddress;
    }

    public void setSecondaryAddress(String secondaryAddress) {
        this.secondaryAddress = secondaryAddress;
    }

    @NonNull
    public String getSource() {
        // A non-empty sourceStr always wins and is lowercased in the default locale. Otherwise the
        // type picks a Source label, and any type outside the listed cases gives "".
        if (!TextUtils.isEmpty(sourceStr)) {
            return sourceStr.toLowerCase();
        }
        if (type == null) {
            return "";
        }
        return switch (type) {
            case SEARCHED -> Source.AUTO_COMPLETE.asString();
            case RECOMMEND -> Source.SUGGESTION.asString();
            case HOME, WORK, SAVED -> Source.SAVED_ADDRESS.asString();
            default -> "";
        };
    }

    public String getSourceStr() {
        return sourceStr;
    }

    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }

    public String getTextSecondary() {
        return textSecondary;
    }

    public void setTextSecondary(String textSecondary) {
        this.textSecondary = textSecondary;
    }

    public String getTextWarning() {
        return textWarning;
    }

    public void setTextWarning(String textWarning) {
        this.textWarning = textWarning;
    }

    public String getTextWarningColor() {
        return textWarningColor;
    }

    public void setTextWarningColor(String textWarningColor) {
        this.textWarningColor = textWarningColor;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ArrayList<String> getVehicleIds() {
        return vehicleIds;
    }

    public void setVehicleIds(ArrayList<String> vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    /**
     * Each constant carries a fixed flag from 1 to 19 that differs from its zero-based ordinal;
     * for example, SEARCHED has flag 1 but ordinal 0.
     */
    public enum Type {
        SEARCHED(1),
        LAST_SAVED(2),
        HOME(3),
        WORK(4),
        SAVED(5),
        RECENT(6),
        USED(7),
        HOME_WORK(8),
        SELECT_ON_MAP(9),
        NOT_FOUND(10),
        POI(11),
        RECOMMEND(12),
        RECOMMEND_TITLE(13),
        SAVED_LIST(14),
        POI_VIEW_ALL(15),
        ADD_ADDRESS(16),
        OPEN_SAVE_LOCATION(17),
        MY_LOCATION(18),
        LOCATION_GUIDE(19);

        final int flag;

        Type(int _flag) {
            flag = _flag;
        }

        /**
         * valueOf is case-sensitive and throws on null or unknown names, and every such failure
         * yields SEARCHED. So "HOME" gives HOME, but "home" gives SEARCHED.
         */
        public static Type createType(String strValue) {
            try {
                return valueOf(strValue);
            } catch (Exception exception) {
                return SEARCHED;
            }
        }

        /**
         * Unlike createType, this check ignores case and returns false for null. So "home" returns
         * true here even though createType("home") falls back to SEARCHED.
         */
        public static boolean equalsWithString(String typeString) {
            for (Type typeIns : Type.values()) {
                if (typeIns.toString().equalsIgnoreCase(typeString)) {
                    return true;
                }
            }
            return false;
        }

        public int getFlag() {
            return flag;
        }
    }

}
