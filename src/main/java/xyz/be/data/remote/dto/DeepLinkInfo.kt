/*
 * Value holder whose four nullable strings default to null, so callers may supply any subset.
 */
package xyz.be.data.remote.dto

data class DeepLinkInfo(
    val deeplink: String? = null,
    val appPackageId: String? = null,
    val appScheme: String? = null,
    val qrCode: String? = null
)
