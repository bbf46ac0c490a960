/*
 * Asks the model to add SMS for a stop unless the stop already uses it; a null flag counts as not
 * using it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public suspend fun onAddSms(stop: DeliveryRequest, model: AddStopInfoModel) {
    val useSMS = stop.useSmsService == true
    if (useSMS) return
    model.addSmsFor(stop)
}
