/*
 * Returns a predicate that is true for at most one delivery point, with a null list passed through
 * intOrZero.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.util.intOrZero
import xyz.be.model.DeliveryRequest

private fun displayBtnSwap(): (deliveryPoints: ArrayList<DeliveryRequest>?) -> Boolean = { deliveryPoints ->
    deliveryPoints?.size.intOrZero() <= 1
}
