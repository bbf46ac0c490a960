/*
 * Keeps the chosen promotion in memory only and writes the pick-up flag to DeliverySharedPref.
 * Each updatePickUp call bumps a version counter, and the observed flow maps every version to a
 * fresh read of the preference.
 */
package xyz.be.delivery.ui.revampv2.home.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.model.promotion.SavePromotion

class CreateNewOrderRepositoryImpl(
    private val pref: DeliverySharedPref
) : CreateNewOrderRepository {
    private var promotion: SavePromotion? = null

    override fun setPromotion(promo: SavePromotion?) {
        promotion = promo
    }

    override fun getPromotion(): SavePromotion? {
        return promotion
    }

    // Incremented on every change so the mapped flow re-reads the preference
    private val version = MutableStateFlow(0)

    override fun updatePickUp(value: Boolean) {
        pref.setAutoRefresh(value)
        bumpVersion()
    }

    override fun observePickUpState(): Flow<Boolean> = pickUpStateFlow

    /**
     * Must stay declared after version, because property initializers run in order and this one
     * reads version.
     */
    private val pickUpStateFlow: Flow<Boolean> =
        version.map {
            pref.isAutoRefresh()
        }

    fun bumpVersion() {
        // Compare-and-set loop: if another thread moves 3 to 4 first, the set fails and the loop
        // retries with 4 to 5, so no bump is lost.
        while (true) {
            val current = version.value
            if (version.compareAndSet(current, current + 1)) break
        }
    }
}
