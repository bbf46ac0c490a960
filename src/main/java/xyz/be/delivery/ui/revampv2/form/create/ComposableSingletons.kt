/*
 * Holds composable lambdas as object-level values, so each is created once and shared by every
 * caller. Two draw 24dp icons through beImage: one tagged for UI tests, one tinted with the
 * palette's icon color.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R

/**
 * The opt-in is needed because testTagsAsResourceId is experimental; it exposes the "icon_edit"
 * test tag as a resource id to UI automation.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ComposableSingletons {
    // Edit icon shown on the delivery form map box
    internal val `lambda-1`: @Composable () -> Unit = { beImage(Modifier.semantics { testTagsAsResourceId = true }.testTag("icon_edit").width(24.dp).height(24.dp),
      R.drawable.be_ics_picon_user_interface_pen_2_24) }

    // User icon on the create delivery form screen
    internal val `lambda-2`: @Composable () -> Unit = { beImage(drawable = R.drawable.be_ics_picon_user_circle_2_24, width = 24, height = 24,
      tint = ColorFilter.tint(BeColorV3.iconColor.primary)) }

    /**
     * Emits nothing, for slots that require content but should stay blank.
     */
    internal val `lambda-3`: @Composable () -> Unit = { }
}
