/*
 * Declares order-creation state: a nullable promotion read and written directly, and a pick-up
 * flag that can be updated and observed as a stream.
 */
package xyz.be.delivery.ui.revampv2.home.data

import kotlinx.coroutines.flow.Flow

import xyz.be.model.promotion.SavePromotion

interface CreateNewOrderRepository {
    fun setPromotion(promo: SavePromotion?)
    fun getPromotion(): SavePromotion?
    fun updatePickUp(value: Boolean)
    fun observePickUpState(): Flow<Boolean>
}
