/*
 * Renders the inside of a dialog card from a DialogUiStateV2. DialogContent picks the outer frame
 * by category: plain text, text under a round icon, or text under a 16:9 image. Each frame hands
 * the lower part to BottomContentDialog, which stacks an optional title, the content and zero, one
 * or two buttons according to the dialog type. Content chooses between a plain subtitle and the
 * caller's composable body. Buttons pass the same BeDialogV2 back through the primary or secondary
 * listener, while the close icon calls dismissListener with no argument. Nothing here keeps state.
 */
package xyz.be.delivery.ui.cancel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Emits its Text, Spacer and button nodes straight into the caller's layout without wrapping them
 * in one of its own. It therefore depends on being called inside a Column, as all three frames in
 * DialogContent do; inside a Box the pieces would be drawn on top of each other. Types starting
 * with TITLE draw the title and an 8dp gap before the content. SUBTITLE types start directly with
 * the content. Each variant with buttons puts a 24dp gap between the content and the buttons.
 */
@Composable
private fun BottomContentDialog(dialog: BeDialogV2,
                                uiState: DialogUiStateV2,
                                body: @Composable() (() -> Unit),
                                primaryClickListener: ((BeDialogV2) -> Unit),
                                secondaryClickListener: ((BeDialogV2) -> Unit)) {
    // Any DialogTypeV2 value not listed falls through to the empty else branch, so that dialog
    // shows no text and no buttons inside its frame.
    when (uiState.type) {
        DialogTypeV2.TITLE_ACTION -> {
            // The title keeps 24dp free on its right, the corner where DialogContent overlays the
            // close button when enableClose is set. Text beyond two lines is cut off at the second
            // line.
            Text(
                text = uiState.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleText,
                maxLines = 2,
                style = BeTypography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The type is passed on so Content can decide the subtitle's end padding. For every
            // TITLE type that padding comes out as 0dp.
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            // Single-button layouts show only the primary button, so secondaryClickListener is
            // never called from this branch and secondaryButtonLabel is never shown.
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.primaryButtonLabel
            ),
                onClick = {
                    primaryClickListener(dialog)
                })
        }
        DialogTypeV2.SUBTITLE_ACTION -> {
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.primaryButtonLabel
            ),
                onClick = {
                    primaryClickListener(dialog)
                })
        }
        DialogTypeV2.TITLE_2_ACTION -> {
            Text(
                text = uiState.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleText,
                maxLines = 2,
                style = BeTypography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            // Both boxes have weight 1f, so they split the width left after the fixed 8dp spacer
            // evenly. For example, a 280dp row gives each button (280 − 8) / 2 = 136dp. The
            // secondary button sits on the left and the primary button on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    BeButton(uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.secondaryButtonLabel
                    ),
                        onClick = {
                            secondaryClickListener(dialog)
                        })
                }
                Spacer(modifier = Modifier.width(8.dp))
                Box(modifier = Modifier.weight(1f)) {
                    BeButton(uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryButtonLabel
                    ),
                        onClick = {
                            primaryClickListener(dialog)
                        })
                }
            }
        }
        // Same side-by-side pair as TITLE_2_ACTION, only without the title and its 8dp gap.
        DialogTypeV2.SUBTITLE_2_ACTION -> {
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    BeButton(uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.secondaryButtonLabel
                    ),
                        onClick = {
                            secondaryClickListener(dialog)
                        })
                }
                Spacer(modifier = Modifier.width(8.dp))
                Box(modifier = Modifier.weight(1f)) {
                    BeButton(uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryButtonLabel
                    ),
                        onClick = {
                            primaryClickListener(dialog)
                        })
                }
            }
        }
        // The stacked variant reverses the order of the side-by-side one: the primary button comes
        // first, on top, and the secondary button goes below it after an 8dp gap. Both buttons
        // span the full width.
        DialogTypeV2.TITLE_2_ACTION_VERTICAL -> {
            Text(
                text = uiState.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleText,
                maxLines = 2,
                style = BeTypography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.primaryButtonLabel
            ),
                onClick = {
                    primaryClickListener(dialog)
                })

            Spacer(modifier = Modifier.height(8.dp))
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.SECONDARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.secondaryButtonLabel
            ),
                onClick = {
                    secondaryClickListener(dialog)
                })

        }
        DialogTypeV2.SUBTITLE_2_ACTION_VERTICAL -> {
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
            Spacer(modifier = Modifier.height(24.dp))
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.primaryButtonLabel
            ),
                onClick = {
                    primaryClickListener(dialog)
                })

            Spacer(modifier = Modifier.height(8.dp))
            BeButton(uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.SECONDARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = uiState.secondaryButtonLabel
            ),
                onClick = {
                    secondaryClickListener(dialog)
                })

        }
        // The NO_ACTION types end right after the content and show no buttons. The only built-in
        // way to leave the dialog is then the close icon, when enableClose is true, or whatever
        // the custom body provides.
        DialogTypeV2.SUBTITLE_NO_ACTION -> {
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
        }
        DialogTypeV2.TITLE_NO_ACTION -> {
            Text(
                text = uiState.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleText,
                maxLines = 2,
                style = BeTypography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            Content(uiState.category, uiState.type, uiState.contentType, uiState.subtitle, body)
        }
        else -> {}
    }
}

/**
 * Works out the subtitle's end padding from both type and category. It is 24dp only for the
 * subtitle-first types that have buttons, and only when the category is not TEXT_IMAGE. Examples:
 * SUBTITLE_ACTION with TEXT gives 24dp, SUBTITLE_ACTION with TEXT_IMAGE gives 0dp, TITLE_2_ACTION
 * gives 0dp and SUBTITLE_NO_ACTION gives 0dp. In those subtitle-first types the subtitle is the
 * top line of the text column. In TEXT_IMAGE the image sits above it instead.
 */
@Composable
private fun Content(category: DialogCategoryV2,
                    type: DialogTypeV2, contentType: DialogContentTypeV2,
                    subtitle: String,
                    body: @Composable() (() -> Unit)
                    ) {
    val endPadding =
        if (type == DialogTypeV2.SUBTITLE_ACTION || type == DialogTypeV2.SUBTITLE_2_ACTION || type == DialogTypeV2.SUBTITLE_2_ACTION_VERTICAL) {
            when (category) {
                DialogCategoryV2.TEXT_IMAGE -> 0.dp
                else -> 24.dp
            }
        } else 0.dp
    // SUB_TITLE draws the subtitle with no line limit and ignores body. CUSTOM calls body and
    // ignores subtitle. Any other content type draws nothing, even when the type has a title and
    // buttons around it.
    when (contentType) {
        DialogContentTypeV2.SUB_TITLE -> {
            Text(
                text = subtitle,
                modifier = Modifier.padding(end = endPadding),
                color = BeColorUsage.bodyText,
                style = BeTypography.body
            )
        }
        DialogContentTypeV2.CUSTOM -> {
            body()
        }
        else -> {}
    }
}

/**
 * Chooses the frame by uiState.category and places BottomContentDialog inside it. Categories not
 * listed fall into the empty else branch, so nothing is drawn at all, not even the background. In
 * every frame the Column with the content comes first and the close button second within the same
 * Box. Because later Box children are drawn above earlier ones, the close button overlays the
 * content rather than taking layout space.
 */
@Composable
internal fun DialogContent(dialog: BeDialogV2,
                  uiState: DialogUiStateV2,
                  body: @Composable() (() -> Unit),
                  primaryClickListener: ((BeDialogV2) -> Unit),
                  secondaryClickListener: ((BeDialogV2) -> Unit),
                  dismissListener: (() -> Unit)
                  ) {
    when (uiState.category) {
        DialogCategoryV2.TEXT -> {
            // The card fill is rounded with an 8dp radius through background only. Nothing here
            // clips, which works because this frame has no image that reaches the edges.
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = BeColorUsage.dialogBackground,
                    shape = RoundedCornerShape(8.dp)
                )) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    BottomContentDialog(dialog, uiState, body, primaryClickListener, secondaryClickListener)
                }

                // The close button is added only when enableClose is true. It is a small ghost
                // icon button inset 16dp from the top-right corner. Tapping it calls
                // dismissListener, which, unlike the button listeners, receives no dialog.
                if (uiState.enableClose) {
                    Box(modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.TopEnd)) {
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.GHOST,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = {
                                dismissListener()
                            })
                    }
                }
            }
        }
        DialogCategoryV2.TEXT_ICON -> {
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = BeColorUsage.dialogBackground,
                    shape = RoundedCornerShape(8.dp)
                )) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {

                    // A 56dp circle filled with iconBackground holds a centred 40dp icon. That
                    // leaves an 8dp ring of background on each side: (56 − 40) / 2 = 8.
                    Box(
                        modifier = Modifier
                            .width(56.dp)
                            .height(56.dp)
                            .clip(CircleShape)
                            .background(uiState.iconBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only IconType.LOCAL draws iconRes through iconPainter. Every other icon
                        // type loads iconUrl with Coil's AsyncImage. Both paths apply iconTint,
                        // the second through a tint ColorFilter. The empty contentDescription
                        // gives screen readers no label for the icon.
                        if (uiState.iconType == IconType.LOCAL) {
                            Icon(
                                painter = painterResource(uiState.iconRes),
                                contentDescription = "",
                                modifier = Modifier.width(40.dp).height(40.dp),
                                tint = uiState.iconTint
                            )
                        } else {
                            AsyncImage(
                                model = uiState.iconUrl,
                                contentDescription = "",
                                modifier = Modifier.width(40.dp).height(40.dp),
                                colorFilter = ColorFilter.tint(uiState.iconTint)
                            )
                        }
                    }
                    // The 16dp gap separates the icon from the title or content below it.
                    // BottomContentDialog then adds its own spacing on top of this.
                    Spacer(modifier = Modifier.height(16.dp))
                    BottomContentDialog(dialog, uiState, body, primaryClickListener, secondaryClickListener)
                }

                if (uiState.enableClose) {
                    Box(modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.TopEnd)) {
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.GHOST,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = {
                                dismissListener()
                            })
                    }
                }
            }
        }
        DialogCategoryV2.TEXT_IMAGE -> {
            // This frame clips to the 8dp rounded shape instead of only shaping the background.
            // Without the clip, the full-width image would keep square top corners poking out past
            // the rounded card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = BeColorUsage.dialogBackground
                    )
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The image fills the card width at a 16:9 ratio, so its height follows the
                    // card width. For example, a 320dp card gives an image 180dp tall.
                    // imageResourceType, imageRes and imageUrl are passed through for BeImage to
                    // choose the source.
                    BeImage(
                        uiState = ImageUiState(
                            type = ImageType.RATIO_16_9, widthType = ImageWidthType.FLEX, resourceType = uiState.imageResourceType,
                            imageResId = uiState.imageRes, imageUrl = uiState.imageUrl
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // The top padding is 0dp because the 16dp spacer above already separates the
                    // image from the text. Only the text column gets the 24dp side and bottom
                    // padding, so the image itself stays edge to edge.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp)
                    ) {
                        BottomContentDialog(dialog, uiState, body, primaryClickListener, secondaryClickListener)
                    }
                }

                if (uiState.enableClose) {
                    Box(modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.TopEnd)) {
                        // Here the close button uses the INVERT type instead of GHOST, because it
                        // is drawn over the image rather than over the plain dialog background.
                        // Its placement and its dismissListener call match the other two frames.
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.INVERT,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = {
                                dismissListener()
                            })
                    }
                }
            }
        }
        else -> {}
    }
}
