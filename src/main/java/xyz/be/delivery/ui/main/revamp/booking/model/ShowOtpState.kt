/*
 * Models which verification step, if any, should be shown: none, an HTML page with a URL and
 * permissions, a MoMo deep-link request, payment OTP parameters, or a VNPay QR code. Each case
 * carries only the data its step needs, and only the QR case has logic, turning its fields into a
 * parameter map.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.data.remote.dto.DeepLinkInfo

interface ShowOtpState {
    object None : ShowOtpState
    data class RequireData(
        val html: String,
        val url: String,
        val listPermission: List<String>
    ) : ShowOtpState

    /**
     * The waiting flag travels with the deep link, so one value describes both the link and
     * whether a response is pending.
     */
    data class MomoRequesting(
        val deepLinkInfo: DeepLinkInfo,
        val waiting: Boolean
    ) : ShowOtpState

    data class PaymentOTPVerification(
        val params: HashMap<String, Any>
    ) : ShowOtpState

    data class VnpayQrVerification(val qrCode: String,
                                   val amount: String,
                                   val serviceCode: String,
                                   val orderId: String,
                                   val referenceId: Int,
                                   val deepLink: String): ShowOtpState {
        /**
         * Builds the map from the stored fields, except that amount comes from finalPrice rather
         * than the amount property, rendered by Double's toString, so 50000.0 becomes "50000.0";
         * referenceId stays an Int.
         */
        fun buildParams(finalPrice: Double): HashMap<String, Any> {
            return hashMapOf<String, Any>(
                "qrCode" to qrCode,
                "amount" to "${finalPrice}",
                "serviceCode" to serviceCode,
                "orderId" to orderId,
                "referenceId" to referenceId,
                "deepLink" to deepLink,
            )
        }
    }
}
