/*
 * Sends two insurance events through BeAppTracking: the opt-out popup being viewed, and the
 * removal with its vehicle and time.
 */
package xyz.be.delivery.ui.addnote

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent

fun trackRemoveInsurance(vehicleId: Int) {
  BeAppTracking.trackEvent(
    IDeliveryTracking.EventName.REMOVE_INSURANCE.value,
    hashMapOf(
      IDeliveryTracking.EventParam.COMPONENT_ID.value to "button_opt_out_insurance_popup",
      "source" to "p_DL_$vehicleId",
      "timestamp" to System.currentTimeMillis().toString(),
    ),
  )
}

fun trackPopupShown() {
  BeAppTracking.trackEvent(
    IDeliveryTracking.EventName.COMPONENT_VIEW.value,
    hashMapOf(
      IDeliveryTracking.EventParam.COMPONENT_ID.value to "popup_opt_out_insurance",
    ),
  )
}
