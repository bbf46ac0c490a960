/*
 * Handles the same payment-verification states as ShowOtpStateCollector, but against the pad
 * booking model. It asks the secondary permission handler and passes 1007 and 90012 where the
 * other collector uses 1006 and 90011. A non-waiting MoMo state consumes the place-order data
 * instead of selecting a session. As in the other collector, branches that leave this screen reset
 * the state first.
 */
package xyz.be.delivery.ui.main

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.di.ICoreCallback
import xyz.be.customer.FlutterContainerActivity
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState

/**
 * Reacts to the [PadBookingModel]'s ShowOtpState flow.
 */
internal class ShowOtpStateAltCollector(
    private val fragment: MainFragment
) : FlowCollector<ShowOtpState> {

    override suspend fun emit(value: ShowOtpState) {
        handleShowOtpStateAlt(value)
    }

    private suspend fun handleShowOtpStateAlt(state: ShowOtpState) {
        if (state is ShowOtpState.RequireData) {
            val data = state
            // Keeps only permissions the context has not granted. The state is left unreset until
            // a later emission finds none missing.
            val missingPermissions = data.listPermission.filter {
                ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            if (missingPermissions.isNotEmpty()) {
                val secondaryHandler = fragment.secondaryPermissionHandler
                // Uses the secondary handler, so results come back on a different handler than the
                // request-ride flow's. If that handler is null, nothing happens.
                secondaryHandler?.requestPermissions(*missingPermissions.toTypedArray())
            } else if (data.html.length > 0 || data.url.length > 0) {
                val model = fragment.padBooking
                model.resetShowOtp()
                val context = fragment.requireActivity().applicationContext
                val callback = context as? ICoreCallback
                // Opens only when html or url is non-empty, after the reset. The page is skipped
                // if the application context is not an ICoreCallback.
                callback?.openHtmlPage(fragment, data.html, data.url, 1007)
            }
        } else if (state is ShowOtpState.MomoRequesting) {
            val momoState = state
            // The waiting case opens the deep link or store and keeps the state. The non-waiting
            // case resets it and then consumes the place-order data, in that order.
            if (momoState.waiting) {
                val deepLinkInfo = momoState.deepLinkInfo
                val activity = fragment.requireActivity()
                deepLinkInfo.openDeepLinkOrStore(activity)
            } else {
                val model = fragment.padBooking
                model.resetShowOtp()
                model.consumePlaceOrderData()
            }
        } else if (state is ShowOtpState.PaymentOTPVerification) {
            val verificationState = state
            val model = fragment.padBooking
            model.resetShowOtp()
            FlutterContainerActivity.startForResult(
                "payment_otp_verification",
                fragment,
                verificationState.params,
                90012
            )
        } else if (state is ShowOtpState.VnpayQrVerification) {
            val vnpayState = state
            val model = fragment.padBooking
            model.resetShowOtp()
            // The same model instance serves both the reset and the total, and that total feeds
            // buildParams.
            val totalAmount = fragment.padBooking.getServiceTotal()
            val params = vnpayState.buildParams(totalAmount)
            FlutterContainerActivity.startForResult("payment_qr_verification", fragment, params, 1009)
        } else {
            // None, and any other unmatched state, leaves the method without effect.
            if (state == ShowOtpState.None) return
        }
    }
}
