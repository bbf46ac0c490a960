/*
 * Supplies one shared callback object that accepts a shop input type and ignores it.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

/**
 * No-op default callback for input type selection.
 */
internal object OnInputTypeSelected : (ShopInputType) -> Unit {
    override fun invoke(it: ShopInputType) = Unit
}
