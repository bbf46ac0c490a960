/*
 * Fetches an order's history entity by id, with the same repository call as the cancel variant.
 */
package xyz.be.delivery.ui.main

import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.utils.Result

suspend fun PadBookingModel.getOrderDetailApiForReOrderFromHistoryOrderHistory(orderId: Int): Result<OrderHistoryEntity> =
    generalRepository.getOrderHistory(orderId)
