/*
 * Loads a user's form order, passing the integer id on as text.
 */
package xyz.be.delivery.ui.main

import xyz.be.domain.entity.BeDependencyEntity
import xyz.be.utils.Result

suspend fun PadBookingModel.getDeliFormOrderResult(userId: Int): Result<BeDependencyEntity> =
    generalRepository.getDeliFormOrder(userId.toString())
