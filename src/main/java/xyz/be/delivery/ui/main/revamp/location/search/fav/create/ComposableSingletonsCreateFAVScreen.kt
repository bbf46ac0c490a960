/*
 * Holds a reusable composable lambda for the user-circle icon.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

/**
 * Draws the user-circle drawable at 24 by 24, tinted with the theme's icon color.
 */
internal val userCircleIcon: @Composable () -> Unit = {
    beImage(
        resId = xyz.be.customer.R.drawable.be_ics_picon_user_circle_2_24,
        width = 24,
        height = 24,
        colorFilter = ColorFilter.tint(BeColorV3.iconColor.themeColor),
    )
}
