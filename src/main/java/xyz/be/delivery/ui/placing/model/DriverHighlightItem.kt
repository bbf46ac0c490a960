/*
 * Pairs an icon string with a driver highlight text, both required.
 */
package xyz.be.delivery.ui.placing.model

data class DriverHighlightItem(
    val icon: String,
    val driverHighlightText: String,
)
