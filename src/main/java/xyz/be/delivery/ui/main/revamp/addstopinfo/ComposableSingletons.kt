/*
 * Holds reusable composable lambdas for the add-stop-info screen and its pickup and drop-off
 * pieces: list skeleton placeholders, icons, expand and collapse arrows, and error captions. Each
 * object groups the lambdas for one fragment or component. Because every lambda is a val in an
 * object, it is created once and the same instance is shared across recompositions. The file-level
 * opt-in is required because testTagsAsResourceId is experimental Compose UI API.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.beFormFieldCaption

internal object `ComposableSingletons$AddStopInfoFragmentKt` {
    /**
     * Renders the same skeleton as lambda-2. Both are LazyItemScope lambdas, so they can only be
     * emitted as items of a lazy list.
     */
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        ListSkeletonLoading()
    }

    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        ListSkeletonLoading()
    }

    /**
     * Tinting with the theme icon color makes the user icon follow the current theme instead of
     * keeping the drawable's own colors.
     */
    val `lambda-3`: @Composable () -> Unit = {
        beImage(
            resId = R.drawable.be_ics_picon_user_circle_2_24,
            width = 24,
            height = 24,
            colorFilter = ColorFilter.tint(BeColorV3.iconColor.themeColor)
        )
    }
}

internal object `ComposableSingletons$DropOfffExpandedKt` {
    val `lambda-1`: @Composable () -> Unit = {
        beImage(
            modifier = Modifier.semantics {
                // Turning test tags into resource ids lets UI automation find "input_expand" by
                // view id. This call is what needs the experimental opt-in.
                testTagsAsResourceId = true
            }.testTag("input_expand").padding(start = 4.dp),
            resId = R.drawable.be_ics_picon_arrows_expand_more24,
            width = 24,
            height = 24
        )
    }
}

internal object `ComposableSingletons$MoreInfoItemKt` {
    /**
     * The weight error caption runs inside AnimatedVisibility so it can animate in and out. The
     * 16dp start and bottom padding places it under the field it belongs to.
     */
    val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.padding(start = 16.dp, bottom = 16.dp), contentAlignment = Alignment.TopStart) {
            beFormFieldCaption(
                state = FormFieldCaptionUiState(
                    type = FormFieldCaptionType.ERROR,
                    caption = stringResource(R.string.text_error_weight)
                )
            )
        }
    }

    /**
     * Uses the same box, padding and alignment as lambda-1 but shows the category error text.
     * Change both together so the two captions stay aligned.
     */
    val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.padding(start = 16.dp, bottom = 16.dp), contentAlignment = Alignment.TopStart) {
            beFormFieldCaption(
                state = FormFieldCaptionUiState(
                    type = FormFieldCaptionType.ERROR,
                    caption = stringResource(R.string.text_error_category)
                )
            )
        }
    }
}

internal object ComposableSingletonsPickUpColapseKt {
    val `lambda-1`: @Composable () -> Unit = {
        val modifier = Modifier.semantics {
            // Exposes "input_arrow" as a resource id for UI tests. Padding comes before the size,
            // so the slot is 8 + 24 = 32dp wide with a 24dp icon.
            testTagsAsResourceId = true
        }.testTag("input_arrow").padding(start = 8.dp, end = 0.dp)
        beImage(
            modifier = modifier.width(24.dp).height(24.dp),
            resId = R.drawable.be_ics_picon_arrows_expand_less24
        )
    }

    /**
     * The invisible 24x1dp spacer with 8dp end padding also takes 32dp of width. Swapping it in
     * for the arrow therefore keeps the neighbouring content in the same place.
     */
    val `lambda-2`: @Composable () -> Unit = {
        val modifier = Modifier
        Box(modifier = modifier.padding(end = 8.dp), contentAlignment = Alignment.Center) {
            Spacer(
                modifier = Modifier.width(24.dp).height(1.dp)
            )
        }
    }

    /**
     * Shows the same collapse arrow and size as lambda-1 but has no test-tag semantics.
     */
    val `lambda-3`: @Composable () -> Unit = {
        val modifier = Modifier.padding(start = 8.dp, end = 0.dp)
        beImage(
            modifier = modifier.width(24.dp).height(24.dp),
            resId = R.drawable.be_ics_picon_arrows_expand_less24
        )
    }
}

internal object `ComposableSingletons$PickUpExpandKt` {
    /**
     * Shows the expand-more arrow with 4dp padding on every side around its 24x24 image.
     */
    val `lambda-1`: @Composable () -> Unit = {
        beImage(
            modifier = Modifier.padding(4.dp),
            resId = R.drawable.be_ics_picon_arrows_expand_more24,
            width = 24,
            height = 24
        )
    }

    /**
     * No color filter is applied, so the pickup illustration keeps the drawable's own colors.
     */
    val `lambda-2`: @Composable () -> Unit = {
        beImage(
            resId = R.drawable.be_ics_illicon_colored_pad_pickup,
            width = 24,
            height = 24
        )
    }
}
