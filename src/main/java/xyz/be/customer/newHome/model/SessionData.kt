/*
 * Holds one home-screen item that Gson fills from JSON keys. The `url` field also accepts
 * `deep_link`, and fields with no serialized name (children, state, index, page) are set only on
 * the client. Localized fields are maps keyed by locale string and are read through `LocaleHelper`
 * with the application context, so their getters return null when the map is missing or lacks that
 * locale. The `IBanner` overrides expose these fields through the generic banner accessors.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication

data class SessionData(
    @SerializedName("id")
    var idData : Long = 0L,
    @SerializedName("image")
    var image : String? = null,
    @SerializedName("is_new")
    var isNew : Boolean = false,
    @SerializedName("name")
    var name : String? = null,
    @SerializedName("title")
    var title : HashMap<String, String>? = null,
    @SerializedName(value = "url" , alternate = ["deep_link"])
    var url : String? = null,
    @SerializedName("sub_title")
    var subTitle : HashMap<String, String>? = null,
    @SerializedName("is_enabled")
    var isEnabled : Boolean = true,
    @SerializedName("label")
    var label : HashMap<String, String>? = null,
    @SerializedName("promoted")
    var isPromoted: Boolean = false,
    @SerializedName("need_updated")
    var isNeedUpdateApp : Boolean = false,
    @SerializedName("image_link")
    val imageLink: HashMap<String, String>? = null,
    @SerializedName("tag")
    val tag: HashMap<String, String>? = null,
    @SerializedName("campaign_name")
    val campaignName: String? = null,
    @SerializedName("zone_id")
    val zoneId: String? = null,
    @SerializedName("ad_id")
    val adTrackId: String? = null,
    @SerializedName("campaign_id")
    val campaignId: String? = null,
    @SerializedName("service_id")
    val serviceId: String? = null,
    @SerializedName("source_icon")
    val sourceIcon: String? = null,
    @SerializedName("icon_background_color")
    val iconBackgroundColor: String? = null,
    @SerializedName("label_type")
    val labelType: Int? = null,
    var imageLocal: Int? = null,
    var isOtherService: Boolean = false,
    var lstChildren : List<SessionData>? = null,
    var state : SessionState = SessionState.COMPLETED,
    var index : Int? = null,
    var belongPage : Int = 0,
    val isPromotedForTracking: Boolean = false,
    val trackingIndex: Int = 0,
    // Grid row group (1 or 2) and display order, set when the service grid is laid out
    val tierNo: Int = 0,
    val sortOrderWeight: Int = 0,
): IBanner<SessionData> {

    // Localized values are looked up by the app's current locale
    val imageLink2: String? get() {
        return imageLink?.get(LocaleHelper.getLocale(MyApplication.getContext()))
    }

    val subTitle2: String? get() {
        return subTitle?.get(LocaleHelper.getLocale(MyApplication.getContext()))
    }

    val tag2: String? get() {
        return tag?.get(LocaleHelper.getLocale(MyApplication.getContext()))
    }

    // A non-null `locale` argument replaces the current locale, so `getTitle("en")` reads
    // `title["en"]` whatever the app's locale is.
    fun getTitle(locale: String? = null): String? = title?.get(locale ?: LocaleHelper.getLocale(MyApplication.getContext()))
    fun getLabel(locale: String? = null): String? = label?.get(locale ?: LocaleHelper.getLocale(MyApplication.getContext()))

    override var id: Long
        get() = idData
        set(value) {
            idData = value
        }
    override val campaignString: String? get() = name
    // The banner image URL comes from `image`, while `url` is returned separately as the deep
    // link.
    override val URL: String? get() = image
    override val deepLinkURL: String? get() = url
    override val adId: String get() = getAdIdTracking()
    // Falls back to the session id when no ad id is set
    fun getAdIdTracking(): String {
        // An ad id that is null or empty uses the id as text, so `idData` 42 gives "42".
        return if (!adTrackId.isNullOrEmpty()) {
            adTrackId
        } else {
            idData.toString()
        }
    }
    override val adZoneId: String? get() = zoneId
    // A data-class `copy` is shallow: the localized maps and `lstChildren` are shared with the
    // original, so mutating them affects both.
    override fun copyBanner(): SessionData = this.copy()
    fun isInValidSession(): Boolean {
        // Only negative ids count as invalid, so the default id of 0 passes this check.
        return idData < 0
    }
}
