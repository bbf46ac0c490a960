/*
 * Groups a fare entry's region, type, title, and tab and vehicle positions, with every field
 * nullable.
 */
package xyz.be.customer.home.models

import xyz.be.customer.datastructure.enums.FareItemType

data class FareItem(
    var region: Region?,
    var fareType: FareItemType?,
    var title: String?,
    var tabId: Long?,
    var tabIdx: Int?,
    var vehicleIdx: Int?,
    var vehicleSize: Int?
)
