/*
 * Layout callback that stores the measured pixel height in promotedServiceHeightPx on every call.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.ui.layout.LayoutCoordinates

val PromotedServiceInfoHeight: (LayoutCoordinates) -> Unit = { layoutCoordinates ->
    promotedServiceHeightPx = layoutCoordinates.size.height
}
