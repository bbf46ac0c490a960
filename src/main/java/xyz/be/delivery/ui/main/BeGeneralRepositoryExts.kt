/*
 * The booking screen's names for BeGeneralRepository calls that the repository holds under other
 * names: an order's history (GET order history), a draft order by its code, and a delivery-form
 * order (the dependency lookup by code). Each result carries the entity the repository converts to.
 */
package xyz.be.delivery.ui.main

import xyz.be.domain.entity.BeDependencyEntity
import xyz.be.domain.entity.DraftOrderEntity
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

@Suppress("UNCHECKED_CAST")
fun BeGeneralRepository.getOrderHistory(orderId: Int): Result<OrderHistoryEntity> =
    getOrderPaymentStatus(orderId) as Result<OrderHistoryEntity>

@Suppress("UNCHECKED_CAST")
fun BeGeneralRepository.getDraftOrder(code: String): Result<DraftOrderEntity> =
    verifyCode(code) as Result<DraftOrderEntity>

@Suppress("UNCHECKED_CAST")
fun BeGeneralRepository.getDeliFormOrder(code: String): Result<BeDependencyEntity> =
    validateCode(code) as Result<BeDependencyEntity>
