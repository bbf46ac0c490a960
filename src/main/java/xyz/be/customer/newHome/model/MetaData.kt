/*
 * Holds one home-screen block's settings as parsed from JSON, and picks the title and description
 * language each time they are read. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor and a key missing from the JSON keeps its default value.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.customer.utils.gson.anotation.Exclude

data class MetaData(
    @SerializedName("slide_duration") var slideDuration: String? = null,
    @SerializedName("image_link_en") val foodBackground: String? = null,
    @SerializedName("image_link_vi") val foodBanner: String? = null,
    @SerializedName("deeplink") val deepLink: String? = null,
    @SerializedName("title_block_en") private val titleBlockEn: String? = null,
    @SerializedName("title_block_vi") private val titleBlockVi: String? = null,
    @SerializedName("description_en") private val descriptionEn: String? = null,
    @SerializedName("description_vi") private val descriptionVi: String? = null,
    @SerializedName("background_url") val backgroundUrl: String? = null,
    @Exclude var heightView: Int = 0,
    @Exclude var color: String? = null,
    var titleSessionFood: String = "",
) {
    val titleBlock: String
        get() {
            // The language is looked up on every read rather than stored, so a language switch
            // shows without reparsing; any value but "vi" gives English.
            val locale = LocaleHelper.getLanguage(MyApplication.getContext())

            return if (locale == "vi") {
                // There is no fallback across languages: under "vi" a null Vietnamese title
                // returns "" even when an English one exists.
                titleBlockVi ?: ""
            } else {
                titleBlockEn ?: ""
            }
        }

    val description: String
        get() {
            val locale = LocaleHelper.getLanguage(MyApplication.getContext())

            return if (locale == "vi") {
                descriptionVi ?: ""
            } else {
                descriptionEn ?: ""
            }
        }
}
