/*
 * Gives each request its id as the key and ignores its index.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private val MainContentViewItemKey: (Int, DeliveryRequest) -> Any = { _, it ->
    it.id
}
