/*
 * Bundles a driver info item with title, image and content strings.
 */
package xyz.be.delivery.ui.changedest

import xyz.be.delivery.ui.placing.model.DriverInfoItem

data class ChangeDestParams(
    val data: DriverInfoItem,
    val title: String,
    val image: String,
    val content: String
)
