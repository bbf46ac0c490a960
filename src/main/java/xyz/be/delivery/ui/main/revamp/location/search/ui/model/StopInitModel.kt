/*
 * Holds the setup for a stop search: the screen mode, the stop number and count, the screen rules,
 * and the pickup coordinates.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRule

data class StopInitModel(
    val type: ScreenType,
    val stopNumber: Int,
    val screenRule: ScreenRule,
    val pickLat: Double,
    val pickLng: Double,
    val stopCount: Int
)
