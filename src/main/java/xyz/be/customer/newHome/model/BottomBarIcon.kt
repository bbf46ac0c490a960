/*
 * Holds one bottom-bar entry read from JSON by Gson key names. It adds derived values: a title
 * picked by the app's current language and a profile flag read from the deep link.
 */
package xyz.be.customer.newHome.model

import android.os.Bundle
import com.google.gson.annotations.SerializedName
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication

data class BottomBarIcon(
    @SerializedName("active_image")
    var activeImage: String? = null,
    @SerializedName("deep_link")
    var deepLink: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("inactive_image")
    var inactiveImage: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: TypeBottomBar? = null,
    @SerializedName("service_name")
    var serviceName: String? = null,
    @SerializedName("promoted")
    var isPromoted: Boolean = false,
    @SerializedName("title_vi")
    var titleVi: String? = null,
    @SerializedName("title_en")
    var titleEn: String? = null

) {
    /**
     * Declared in the body, so it stays out of the data class's equals, hashCode, copy and
     * toString.
     */
    var deepLinkBundle: Bundle? = null

    /**
     * Recomputed on every read: "vi" gives titleVi, any other language gives titleEn, so it
     * follows later language changes.
     */
    val title: String?
        get() = if (LocaleHelper.getLanguage(MyApplication.context) == "vi") titleVi else titleEn

    /**
     * A null deepLink gives false, and "profile" may match anywhere in the link text.
     */
    val isProfile: Boolean get() = deepLink?.contains("profile") == true
}
