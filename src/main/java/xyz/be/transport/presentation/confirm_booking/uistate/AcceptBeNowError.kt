/*
 * Immutable error value with value-based equality; only flag, title and message are required, and
 * the other fields have defaults.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class AcceptBeNowError(
    val flag: Int, val title: String, val message: String,
    val sessionId: String = "", val url: String = "", val html: String = "",
    val deepLinkInfo: DeepLinkInfo? = null,
    val debt: Long = 0
){
    /**
     * Either all three strings are present, or deepLinkInfo is null.
     */
    data class DeepLinkInfo(
        val deeplink: String,
        val appPackageId: String,
        val appScheme: String
    )
}
