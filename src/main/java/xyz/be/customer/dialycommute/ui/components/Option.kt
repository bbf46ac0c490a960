/*
 * Draws one row of an option picker: a fixed 20dp leading slot whose content depends on the option
 * kind, then, only while the row is not selected, the name and an expand arrow. Payment rows show
 * an image, promo rows show a tinted drawable or an image, and plain option rows show a check mark
 * only when selected. Background, padding, text style and colors all come from shared theme
 * objects, so the row itself fixes only the icon sizes.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The caller's modifier is applied first. imageUrl is read only when imageResId is null, and color
 * tints only a promo drawable.
 */
@Composable
fun OptionItem(
    modifier: Modifier,
    name: String,
    imageUrl: String,
    imageResId: Int? = null,
    color: Color? = null,
    isSelected: Boolean,
    type: Option
) {
    Row(
        modifier = modifier
            .background(BeColorScheme.optionBackground)
            .padding(
                horizontal = BeSpacing.horizontalPadding,
                vertical = BeSpacing.verticalPadding
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Any kind not matched below leaves the box empty, but it still takes its 20dp width,
            // so the text stays aligned across rows.
            when (type) {
                Option.PAYMENT -> {
                    // A local drawable takes priority over the URL. For example, passing both a
                    // resource id and a URL loads the resource and ignores the URL.
                    BeImage(
                        uiState = if (imageResId != null) ImageUiState(
                            widthType = ImageWidthType.FIX,
                            imageResId = imageResId
                        ) else ImageUiState(
                            widthType = ImageWidthType.FIX,
                            imageUrl = imageUrl
                        ),
                        onClick = {}
                    )
                }

                Option.PROMO -> {
                    // When color is null, the tint falls back to the current content color rather
                    // than leaving the drawable untinted.
                    if (imageResId != null) {
                        Icon(
                            painter = painterResource(imageResId),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = color ?: LocalContentColor.current
                        )
                    } else {
                        BeImage(
                            uiState = ImageUiState(
                                widthType = ImageWidthType.FIX,
                                imageUrl = imageUrl
                            ),
                            onClick = {}
                        )
                    }
                }

                Option.OPTION -> {
                    // An unselected option row keeps an empty box here, so its name lines up with
                    // the names of selected-style rows.
                    if (isSelected) {
                        Icon(
                            painter = painterResource(R.drawable.be_ics_picon_user_interface_c_check24),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = BeColorUsage.selectedIconColor
                        )
                    }
                }

                else -> {}
            }
        }

        // A selected row collapses to the leading box alone. For example, a selected OPTION row
        // shows only the check, and a selected PAYMENT row shows only its image.
        if (!isSelected) {
            Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))
            Text(
                text = name,
                color = BeColorUsage.optionTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.optionTextStyle
            )
            Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))
            // No tint is passed here, so the arrow takes the surrounding content color.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
