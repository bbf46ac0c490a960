/*
 * Wraps a delivery request and its stops into a Ready submit state, without checking either one.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.model.DeliveryRequest

private suspend fun multiStopSubmit(
    data: DeliveryRequest,
    stops: List<DeliveryRequest>,
): SubmitState = SubmitState.Ready(data, stops)
