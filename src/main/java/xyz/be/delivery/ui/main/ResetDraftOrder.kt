/*
 * Resets the draft order by passing status -2 to setDraftOrderStatus.
 */
package xyz.be.delivery.ui.main

suspend fun PadBookingModel.resetDraftOrder() = setDraftOrderStatus(-2)
