/*
 * Copies query parameters from the shared notification deep link onto an Intent for the delivery
 * screen.
 */
package xyz.be.delivery

import android.content.Intent
import xyz.be.delivery.notification.HandleNotificationActivity
import xyz.be.delivery.notification.deepLinkUri

object DeliveryDeeplink {
    /**
     * Path (host) of the delivery module deep link.
     */
    private const val MODULE_HOST = "delivery"

    /**
     * Forwards the query parameters of [deepLinkUri] onto the intent when it targets
     * the delivery host, then clears the stored URI.
     */
    fun Intent.addDeeplinkExtras() {
        // A link whose host is not the delivery host leaves the intent unchanged.
        deepLinkUri?.let { uri ->
            if (uri.host != MODULE_HOST) return@let
            val requiredOpenChat =
                uri.getQueryParameter(HandleNotificationActivity.requireOpenChatKey)
            val orderId = uri.getQueryParameter(HandleNotificationActivity.orderIdKey)
            val engagementId =
                uri.getQueryParameter("engagement_id")

            // toBoolean gives true only for "true" in any letter case. Non-numeric ids are
            // dropped, so engagement_id=abc adds no extra while order_id=12 adds the Int 12.
            requiredOpenChat?.let {
                putExtra(HandleNotificationActivity.requireOpenChatKey, it.toBoolean())
            }
            engagementId?.toIntOrNull()?.let {
                putExtra("engagement_id", it)
            }
            orderId?.toIntOrNull()?.let {
                putExtra(HandleNotificationActivity.orderIdKey, it)
            }
        }
        // Cleared on every call, whether or not the host matched, so a stored link is applied at
        // most once.
        deepLinkUri = null
    }
}
