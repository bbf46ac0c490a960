/*
 * Gson serializes this request body for a geocoding call on one coordinate, with optional drag,
 * target and use-case fields and the app's language.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication

class GeoCodeRequestBody(@SerializedName("operator_id") var operatorId: String, @SerializedName("latitude") var latitude: Double, @SerializedName("longitude") var longitude: Double, @SerializedName("access_token") var accessToken: String) {
    @SerializedName("is_user_drag")
    var isUserDrag: Boolean? = null
    @SerializedName("target")
    var target: Target? = null
    @SerializedName("use_case")
    var useCase: UseCase? = null
    /**
     * The language is read once, when the body is built, so a later locale change does not reach
     * it.
     */
    @SerializedName("locale")
    var locale: String = LocaleHelper.getLanguage(MyApplication.getContext())
}
