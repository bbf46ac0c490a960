/*
 * Loads a draft order by id straight from the general repository.
 */
package xyz.be.delivery.ui.main

import xyz.be.domain.entity.DraftOrderEntity
import xyz.be.utils.Result

suspend fun PadBookingModel.getDraftOrderResult(orderId: String): Result<DraftOrderEntity> =
    generalRepository.getDraftOrder(orderId)
