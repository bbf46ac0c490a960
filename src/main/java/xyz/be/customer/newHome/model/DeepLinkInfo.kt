/*
 * Holds the details of a deep-link target from JSON: the link, the app's package id and scheme,
 * and a QR code string, all optional.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class DeepLinkInfo(
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("app_package_id") val appPackageId: String? = null,
    @SerializedName("app_scheme") val appScheme: String? = null,
    @SerializedName("qr_code") val qrCode: String? = null
)
