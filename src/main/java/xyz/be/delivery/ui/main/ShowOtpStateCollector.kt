/*
 * Sends each payment-verification state from the request-ride model to the matching screen or
 * action. Every branch that leaves this screen calls resetShowOtp first. The two exceptions are
 * the permission request and the waiting MoMo deep link, which leave the state in place. The
 * primary permission handler and the codes 1006 and 90011 are what set this collector apart from
 * ShowOtpStateAltCollector.
 */
package xyz.be.delivery.ui.main

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.di.ICoreCallback
import xyz.be.customer.FlutterContainerActivity
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState

/**
 * Reacts to the request-ride model's ShowOtpState flow.
 *
 * Missing runtime permissions are requested first; once all are
 * granted, the HTML page or URL is opened through [ICoreCallback].
 */
internal class ShowOtpStateCollector(
    private val fragment: MainFragment
) : FlowCollector<ShowOtpState> {

    override suspend fun emit(value: ShowOtpState) {
        handleShowOtpState(value)
    }

    private suspend fun handleShowOtpState(state: ShowOtpState) {
        if (state is ShowOtpState.RequireData) {
            val data = state
            // Keeps only permissions not yet granted. For example, with two listed and one already
            // granted, just the other one is requested.
            val missingPermissions = data.listPermission.filter {
                ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            // Any missing permission ends handling here: the state is not reset and no page opens.
            // If primaryPermissionHandler is null, nothing happens at all.
            if (missingPermissions.isNotEmpty()) {
                val primaryHandler = fragment.primaryPermissionHandler
                primaryHandler?.requestPermissions(*missingPermissions.toTypedArray())
            } else if (data.html.length > 0 || data.url.length > 0) {
                val model = fragment.requestRide
                model.resetOtpState()
                val context = fragment.requireActivity().applicationContext
                val callback = context as? ICoreCallback
                // If the application context does not implement ICoreCallback, the cast gives null
                // and no page opens, even though the state was already reset.
                callback?.openHtmlPage(fragment, data.html, data.url, 1006)
            }
        } else if (state is ShowOtpState.MomoRequesting) {
            val momoState = state
            // While waiting, the deep link or store page is opened and the state is kept.
            // Otherwise the state is reset and the current session is selected.
            if (momoState.waiting) {
                val deepLinkInfo = momoState.deepLinkInfo
                val activity = fragment.requireActivity()
                deepLinkInfo.openDeepLinkOrStore(activity)
            } else {
                val model = fragment.requestRide
                model.resetOtpState()
                // The session is read after resetShowOtp and passed to selectSession in its
                // string form.
                val automaticMoMoSession = fragment.requestRide.sessionId.toString()
                fragment.selectSession(automaticMoMoSession)
            }
        } else if (state is ShowOtpState.PaymentOTPVerification) {
            val verificationState = state
            val model = fragment.requestRide
            model.resetOtpState()
            // The state is reset before the verification screen launches, and the state's params
            // are passed on unchanged.
            FlutterContainerActivity.startForResult("payment_otp_verification", fragment, verificationState.params, 90011)
        } else if (state is ShowOtpState.VnpayQrVerification) {
            val vnpayState = state
            val requestRideModel = fragment.requestRide
            requestRideModel.resetOtpState()
            // The QR params use the pad booking model's service total, not the request-ride model
            // that was reset just above.
            val totalAmount = fragment.padBooking.getServiceTotal()
            val params = vnpayState.buildParams(totalAmount)
            FlutterContainerActivity.startForResult("payment_qr_verification", fragment, params, 1009)
        } else {
            // None, and any state not matched above, ends handling with no effect.
            if (state == ShowOtpState.None) return
        }
    }
}
