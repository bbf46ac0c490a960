/*
 * Loads tips for the session and the selected region through the view model's tip use case. A
 * successful result is applied on the main thread, and the loading indicator wraps the call only
 * when showLoading is true.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import xyz.be.common.withMain
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.domain.entity.InTripTipEntity
import xyz.be.utils.Result

internal suspend fun fetchTips(showLoading: Boolean, viewmodel: InTripViewModel, sesionId: String) {
    if (showLoading) {
        viewmodel.startLoadingOf()
    }
    //operator_id
    val regionId = AppData.findSelectedRegion()?.operatorId?.let {
        it.toString()
    } ?: "0"
    val response = viewmodel.getTipUseCase()(sesionId, regionId)
    if (response is Result.Success) {
            withMain {
                viewmodel.applyTip(response.data as InTripTipEntity)
            }
    }

    // Loading still finishes when the call fails; in that case no tip is applied.
    if (showLoading) {
        viewmodel.finishLoading()
    }
}
