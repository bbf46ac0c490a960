/*
 * Fetches an order's history entity by id from the general repository.
 */
package xyz.be.delivery.ui.main

import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.utils.Result

suspend fun PadBookingModel.getOrderDetailApiForCancelOrderHistory(orderId: Int): Result<OrderHistoryEntity> =
    generalRepository.getOrderHistory(orderId)
