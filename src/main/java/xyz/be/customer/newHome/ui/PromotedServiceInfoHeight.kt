/*
 * Layout callback that stores the measured pixel height in STICKY_HEADER_HEIGHT_PX on every call.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.ui.layout.LayoutCoordinates

val PromotedServiceInfoHeight: (LayoutCoordinates) -> Unit = { layoutCoordinates ->
    STICKY_HEADER_HEIGHT_PX = layoutCoordinates.size.height
}
