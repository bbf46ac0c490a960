/*
 * Renders a full-width bottom action bar whose layout is chosen by the type in a
 * NavigationBottomActionUiState. The public composable takes up to five optional click callbacks
 * and routes each to the private layout for that type. Every layout follows the same plan: a
 * column with the background colour, a divider on top, then a padded row or box of BeButtons whose
 * labels and icons come from the same ui state. Each button calls its callback only if it is
 * non-null, so a missing callback leaves a button that shows but does nothing.
 */
package xyz.be.new_core_ui.components.navigation_bottombar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

/**
 * The five callbacks act as fixed slots that keep one meaning across all layouts: first goes to
 * the primary label button, second to the secondary label button, third to the ghost label button,
 * fourth to the first icon button, and fifth to the second icon button. A caller can therefore
 * pass the same callbacks whatever the type.
 */
@Composable
fun BeNavigationBottomAction(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
    onThirdClick: (() -> Unit)? = null,
    onFourthClick: (() -> Unit)? = null,
    onFifthClick: (() -> Unit)? = null,
) {
    // Any type not listed below falls to the else branch, which draws nothing: no divider, no
    // background and no space taken.
    when (uiState.type) {
        NavigationBottomActionType.PRIMARY -> PrimaryBottomAction(
            uiState = uiState,
            onClick = onFirstClick)

        // SECONDARY uses only the second slot, so a bar that shows just the secondary button
        // ignores onFirstClick.
        NavigationBottomActionType.SECONDARY -> SecondaryBottomAction(
            uiState = uiState,
            onClick = onSecondClick
        )

        NavigationBottomActionType.SECOND_PRIMARY -> {
            SecondPrimaryBottomAction(
                uiState,
                onFirstClick = onFirstClick,
                onSecondClick = onSecondClick
            )
        }

        // The ghost button takes the third outer slot, not the second. That is why onThirdClick is
        // passed as this layout's onSecondClick.
        NavigationBottomActionType.GHOST_PRIMARY -> {
            GhostPrimaryBottomAction(
                uiState = uiState,
                onFirstClick = onFirstClick,
                onSecondClick = onThirdClick
            )
        }

        // The icon button in this layout fires its own onThirdClick. The fourth outer slot is
        // passed there, so the first icon always maps to onFourthClick.
        NavigationBottomActionType.THREE_ACTION -> {
            ThreeBottomAction(
                uiState,
                onFirstClick = onFirstClick,
                onSecondClick = onSecondClick,
                onThirdClick = onFourthClick
            )
        }

        // The inner slot numbers are shifted by one: inner third (first icon) gets outer fourth,
        // and inner fourth (second icon) gets outer fifth. In this type, onThirdClick is never
        // used.
        NavigationBottomActionType.FOUR_ACTION -> FourBottomAction(
            uiState = uiState,
            onFirstClick = onFirstClick,
            onSecondClick = onSecondClick,
            onThirdClick = onFourthClick,
            onFourthClick = onFifthClick,
        )

        NavigationBottomActionType.PRIMARY_SECOND_VERTICAL -> {
            PrimarySecondVertical(
                uiState,
                onFirstClick = onFirstClick,
                onSecondClick = onSecondClick
            )
        }

        else -> Unit
    }
}

/**
 * Lays out, from start to end: two fixed-width icon buttons, then secondary and primary label
 * buttons that split the remaining width equally. Spacers of 8dp go between all four.
 */
@Composable
private fun FourBottomAction(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
    onThirdClick: (() -> Unit)? = null,
    onFourthClick: (() -> Unit)? = null,
) {

    // The background uses RectangleShape, so the colour fills the whole bar edge to edge, under
    // the divider and the padding.
    Column(Modifier
        .fillMaxWidth()
        .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The divider is the column's first child, so it always draws as a line along the bar's
        // top edge, above the padded buttons.
        BeDivider(uiState = DividerUiState())
        // The padding is 16dp at the sides and 12dp above and below. On a 360dp-wide bar, the
        // row's children share 328dp.
        Row(Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            ),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Icon One
            BeButton(
                ButtonUiState(
                    category = ButtonCategory.ICON,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FIXED,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    iconType = uiState.firstIconActionType,
                    iconRes = uiState.firstIconActionRes,
                    iconUrl = uiState.firstIconActionUrl
                )
            ) {
                // The first icon fires this layout's third callback. Through the dispatcher, that
                // is the caller's onFourthClick.
                onThirdClick?.invoke()
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Icon Two
            BeButton(
                ButtonUiState(
                    category = ButtonCategory.ICON,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FIXED,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    iconType = uiState.secondIconActionType,
                    iconRes = uiState.secondIconActionRes,
                    iconUrl = uiState.secondIconActionUrl
                )
            ) {
                // The second icon fires this layout's fourth callback. Through the dispatcher,
                // that is the caller's onFifthClick.
                onFourthClick?.invoke()
            }

            // The fixed widths are laid out first: the two icons plus three 8dp spacers (24dp).
            // The two weight(1f) boxes then get equal halves of what is left.
            Spacer(modifier = Modifier.width(8.dp))

            // Secondary Label Button
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // FULL width makes the button fill its weighted box, so both label buttons end up
                // the same width whatever their label length.
                BeButton(
                    ButtonUiState(
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.secondaryLabel
                    )
                ) {
                    onSecondClick?.invoke()
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Primary Label Button
            Box(
                modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart
            ) {
                // The primary button is last in the row, so with a left-to-right layout it sits at
                // the end (right) edge.
                BeButton(
                    ButtonUiState(
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryLabel
                    )
                ) {
                    onFirstClick?.invoke()
                }
            }
        }
    }
}

/**
 * Shows a ghost label button and a primary label button side by side in two equal halves. The
 * ghost button is on the start side.
 */
@Composable
private fun GhostPrimaryBottomAction(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
) {

    Column(Modifier
        .fillMaxWidth()
        .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        BeDivider(uiState = DividerUiState())

        Row(Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Ghost Label Button
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The label comes from ghostLabel. The other layouts read secondaryLabel or
                // primaryLabel and never use this field.
                BeButton(
                    ButtonUiState(
                        type = ButtonType.GHOST,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.ghostLabel
                    )
                ) {
                    // This layout's second callback. The dispatcher fills it with the caller's
                    // onThirdClick, not onSecondClick.
                    onSecondClick?.invoke()
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Primary Label Button
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryLabel
                    )
                ) {
                    onFirstClick?.invoke()
                }
            }
        }
    }
}

/**
 * Shows a single primary button that spans the bar's full width minus the 16dp side padding. This
 * is the only layout that uses primaryLabel alone.
 */
@Composable
private fun PrimaryBottomAction(
    uiState: NavigationBottomActionUiState,
    onClick: (() -> Unit)? = null,
) {

    Column(
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BeDivider(uiState = DividerUiState())

        // A Box is used instead of a Row because there is only one child, so no weights or spacers
        // are needed.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            BeButton(
                ButtonUiState(
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = uiState.primaryLabel,
                )
            ) {
                onClick?.invoke()
            }
        }
    }
}

/**
 * Stacks a primary button above a secondary button, each full width. The spacing comes from
 * BeSpacing tokens rather than the fixed 16dp and 12dp used by the horizontal layouts.
 */
@Composable
private fun PrimarySecondVertical(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
) {
    // The background has no explicit shape here. Compose's background defaults to RectangleShape,
    // so it fills the bar just as the other layouts do.
    Column(
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BeDivider(uiState = DividerUiState())

        // The button states here omit the state argument, unlike the other layouts. Both buttons
        // take whatever default ButtonUiState gives state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = BeSpacing.horizontalPadding,
                    top = BeSpacing.verticalPadding,
                    end = BeSpacing.horizontalPadding,
                    bottom = BeSpacing.verticalPadding
                ),
            contentAlignment = Alignment.TopStart
        ) {
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    size = ButtonSize.MEDIUM,
                    label = uiState.primaryLabel,
                )
            ) {
                onFirstClick?.invoke()
            }
        }

        // Top padding is 0dp, so the gap between the two buttons is only the first box's bottom
        // verticalPadding, not twice that.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = BeSpacing.horizontalPadding,
                    top = 0.dp,
                    end = BeSpacing.horizontalPadding,
                    bottom = BeSpacing.verticalPadding
                ),
            contentAlignment = Alignment.TopStart
        ) {
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FULL,
                    size = ButtonSize.MEDIUM,
                    label = uiState.secondaryLabel
                )
            ) {
                onSecondClick?.invoke()
            }
        }
    }
}

/**
 * Mirrors PrimaryBottomAction but shows only the secondary style and secondaryLabel, in one
 * full-width button.
 */
@Composable
private fun SecondaryBottomAction(
    uiState: NavigationBottomActionUiState,
    onClick: (() -> Unit)? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BeDivider(uiState = DividerUiState())
        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The ButtonType is SECONDARY and the label is secondaryLabel; nothing from
            // primaryLabel is read.
            BeButton(
                ButtonUiState(
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = uiState.secondaryLabel,
                )
            ) {
                onClick?.invoke()
            }
        }
    }
}

/**
 * Shows one fixed-width icon button, then equal-width secondary and primary label buttons. It is
 * FourBottomAction without the second icon.
 */
@Composable
private fun ThreeBottomAction(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
    onThirdClick: (() -> Unit)? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BeDivider(uiState = DividerUiState())
        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only the first icon fields are read here. The secondIconAction fields of the ui
            // state are ignored in this layout.
            BeButton(
                ButtonUiState(
                    category = ButtonCategory.ICON,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FIXED,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    iconType = uiState.firstIconActionType,
                    iconRes = uiState.firstIconActionRes,
                    iconUrl = uiState.firstIconActionUrl
                )
            ) {
                // This layout's third callback. The dispatcher passes the caller's onFourthClick,
                // the same slot the first icon uses in FOUR_ACTION.
                onThirdClick?.invoke()
            }

            Spacer(modifier = Modifier.width(8.dp))
            // After the icon and two 8dp spacers are taken from the padded width, this box and the
            // next each get half of what remains.
            Box(
                modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.secondaryLabel
                    )
                ) {
                    onSecondClick?.invoke()
                }
            }

            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryLabel
                    )
                ) {
                    onFirstClick?.invoke()
                }
            }
        }
    }
}

/**
 * Shows secondary and primary label buttons side by side with no icons. The secondary button is on
 * the start side.
 */
@Composable
private fun SecondPrimaryBottomAction(
    uiState: NavigationBottomActionUiState,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
) {

    Column(
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BeDivider(uiState = DividerUiState())
        // With 16dp side padding and one 8dp spacer, a 360dp bar gives each weighted box (360 − 32
        // − 8) / 2 = 160dp.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Both boxes use weight(1f), so the two buttons are always equal in width, even if one
            // label is much longer.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.secondaryLabel
                    )
                ) {
                    onSecondClick?.invoke()
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = uiState.primaryLabel
                    )
                ) {
                    onFirstClick?.invoke()
                }
            }
        }
    }
}
