/*
 * Turns a SnackBarUiState into one of five Material Snackbar layouts and wires the caller's
 * dismiss and action callbacks to the close icon and the action button. One dispatcher picks the
 * layout from state.type. Each layout then reads state.category to decide whether a one-line title
 * is drawn and how the row aligns, and reads state.descriptionType to choose between the plain and
 * the spannable description. All five share the same frame: 16dp outer padding, 8dp corners, an
 * optional leading icon, a weighted text column and a trailing 24dp close icon. Nothing is stored
 * here except remembered interaction sources, so every recomposition redraws from the state passed
 * in.
 */
package xyz.be.new_core_ui.components.snackbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.shadow.BeShadow
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Routes the state to the layout function for its type. onAction is forwarded only to the ACTION
 * layout, so passing it with any other type has no effect. It defaults to null, and in that case
 * the action button can still be drawn but its click does nothing.
 */
@Composable
internal fun showSnackBarContent(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
    onAction: (() -> Unit)? = null,
) {
    // The result depends only on state.type. Any value not listed falls to the empty else branch,
    // which composes nothing, so no snackbar appears at all for that type.
    when (state.type) {
        SnackBarType.GENERAL -> {
            showGeneralSnackBar(
                state = state,
                onDismiss = onDismiss,
            )
        }

        // SUCCESS, WARNING and ERROR get the same callbacks as GENERAL. They differ only in the
        // background, the leading icon and the colour calls used inside each layout function.
        SnackBarType.SUCCESS -> {
            showSuccessSnackBar(
                state = state,
                onDismiss = onDismiss,
            )
        }

        SnackBarType.WARNING -> {
            showWarningSnackBar(
                state = state,
                onDismiss = onDismiss,
            )
        }

        SnackBarType.ERROR -> {
            showErrorSnackBar(
                state = state,
                onDismiss = onDismiss,
            )
        }

        // ACTION is the only branch that receives onAction, and it forwards it as is, null
        // included.
        SnackBarType.ACTION -> {
            showActionSnackBar(
                state = state,
                onDismiss = onDismiss,
                onAction = onAction,
            )
        }

        else -> {}
    }
}

/**
 * Neutral-background layout with no leading icon. Text and the close icon use the inverse colour
 * calls rather than the title, description and icon colours the tinted layouts use, so they stay
 * readable against the neutral background.
 */
@Composable
private fun showGeneralSnackBar(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
) {
    // The outer clickable with an empty onClick consumes taps on the bar's body, so they do
    // nothing and are not passed to whatever lies beneath. Only the close icon reacts. Because
    // padding comes before clickable in the chain, the 16dp margin is outside the tappable area.
    Snackbar(
        modifier =
            Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorScheme.neutralBackground,
        elevation = BeShadow.elevation,
        content = {
            // Main Content
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment =
                    when (state.category) {
                        // When a title is present, the row aligns to the top, so the close icon
                        // sits level with the title's first line and not halfway down a multi-line
                        // description. This when has no else branch, so a new SnackBarCategory
                        // value will not compile until every layout handles it.
                        SnackBarCategory.TITLE -> Alignment.Top
                        SnackBarCategory.NON_TITLE -> Alignment.CenterVertically
                    },
                content = {
                    // Content
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            if (state.category == SnackBarCategory.TITLE) {
                                // The title is drawn only for the TITLE category and is cut to one
                                // line. The description below it has no line limit, so the bar
                                // grows taller with long descriptions.
                                Text(
                                    text = state.title,
                                    style = BeTypography.titleTypography,
                                    color = BeColorUsage.inverseTextColor,
                                    maxLines = 1,
                                )
                            }

                            when (state.descriptionType) {
                                // Only STRING uses state.description with the description
                                // typography and colour. Any other descriptionType value besides
                                // SPANNABLE reaches the empty else, which leaves the column with
                                // just the title, or with nothing when the category is NON_TITLE.
                                SnackBarDescriptionType.STRING -> {
                                    Text(
                                        text = state.description,
                                        style = BeTypography.descriptionTypography,
                                        color = BeColorUsage.inverseTextColor,
                                    )
                                }

                                // The spannable text is passed with no style or colour, so its
                                // look comes from its own spans and the ambient Text defaults, not
                                // from BeTypography or BeColorUsage. The caller must style it to
                                // suit the background.
                                SnackBarDescriptionType.SPANNABLE -> {
                                    Text(
                                        text = state.descriptionSpannable,
                                    )
                                }

                                else -> {}
                            }
                        },
                    )

                    // Icon Action
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        contentDescription = "",
                        tint = BeColorUsage.inverseIconColor,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                    )
                },
            )
        },
    )
}

/**
 * Success layout: a success background with a check-circle icon at the start of the row. Unlike
 * the general, warning, error and action layouts, it passes no elevation, so Snackbar's own
 * default elevation applies instead of BeShadow.elevation.
 */
@Composable
private fun showSuccessSnackBar(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
) {
    // This bar has the same body-tap absorber as the other layouts. Taps on the body are consumed
    // with no effect, and only the close icon dismisses.
    Snackbar(
        modifier =
            Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorScheme.successBackground,
        content = {
            // Main Content
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment =
                    when (state.category) {
                        // In the TITLE case the leading check icon and the close icon both align
                        // to the top, level with the title line. In the NON_TITLE case both are
                        // centred on the description.
                        SnackBarCategory.TITLE -> Alignment.Top
                        SnackBarCategory.NON_TITLE -> Alignment.CenterVertically
                    },
                content = {
                    // Icon
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_checkcircle),
                        contentDescription = "",
                        tint = BeColorScheme.successIconColor,
                    )

                    // Content
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            if (state.category == SnackBarCategory.TITLE) {
                                // On the tinted backgrounds the title uses titleTextColor, not the
                                // inverse colour the neutral layouts use.
                                Text(
                                    text = state.title,
                                    style = BeTypography.titleTypography,
                                    color = BeColorUsage.titleTextColor,
                                    maxLines = 1,
                                )
                            }

                            when (state.descriptionType) {
                                // The description colour here is descriptionTextColor. As in the
                                // other layouts, a value other than STRING or SPANNABLE shows no
                                // description.
                                SnackBarDescriptionType.STRING -> {
                                    Text(
                                        text = state.description,
                                        style = BeTypography.descriptionTypography,
                                        color = BeColorUsage.descriptionTextColor,
                                    )
                                }

                                SnackBarDescriptionType.SPANNABLE -> {
                                    Text(
                                        text = state.descriptionSpannable,
                                    )
                                }

                                else -> {}
                            }
                        },
                    )

                    // Icon Action
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        contentDescription = "",
                        tint = BeColorUsage.iconColor,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                    )
                },
            )
        },
    )
}

/**
 * Warning layout. Its structure matches the success layout, except that elevation is set and the
 * background, icon drawable and icon tint come from the warning calls.
 */
@Composable
private fun showWarningSnackBar(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
) {
    // Taps on the body are absorbed here too. The remembered interaction source keeps the same
    // instance across recompositions of this bar.
    Snackbar(
        modifier =
            Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorScheme.warningBackground,
        elevation = BeShadow.elevation,
        content = {
            // Main Content
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment =
                    when (state.category) {
                        // Row alignment follows the same category rule as every other layout:
                        // TITLE aligns to the top and NON_TITLE centres vertically.
                        SnackBarCategory.TITLE -> Alignment.Top
                        SnackBarCategory.NON_TITLE -> Alignment.CenterVertically
                    },
                content = {
                    // Icon
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.be_ics_picon_userinterface_warning24),
                        contentDescription = "",
                        tint = BeColorScheme.warningIconColor,
                    )

                    // Content
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            if (state.category == SnackBarCategory.TITLE) {
                                // The title is limited to one line. The weighted column gives it
                                // only the width left after the two 24dp icons and the 8dp gaps.
                                Text(
                                    text = state.title,
                                    style = BeTypography.titleTypography,
                                    color = BeColorUsage.titleTextColor,
                                    maxLines = 1,
                                )
                            }

                            when (state.descriptionType) {
                                SnackBarDescriptionType.STRING -> {
                                    Text(
                                        text = state.description,
                                        style = BeTypography.descriptionTypography,
                                        color = BeColorUsage.descriptionTextColor,
                                    )
                                }

                                SnackBarDescriptionType.SPANNABLE -> {
                                    Text(
                                        text = state.descriptionSpannable,
                                    )
                                }

                                else -> {}
                            }
                        },
                    )

                    // Icon Action
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        contentDescription = "",
                        tint = BeColorUsage.iconColor,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                    )
                },
            )
        },
    )
}

/**
 * Error layout. It draws the same drawable as the warning layout and tells the two apart only by
 * errorBackground and errorIconColor, so changing that drawable changes both.
 */
@Composable
private fun showErrorSnackBar(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
) {
    // The frame is the same as in the warning layout: 16dp padding, 8dp corners, shadow elevation
    // and a body that consumes taps.
    Snackbar(
        modifier =
            Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorScheme.errorBackground,
        elevation = BeShadow.elevation,
        content = {
            // Main Content
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment =
                    when (state.category) {
                        // The category drives alignment here exactly as in the other four layouts.
                        SnackBarCategory.TITLE -> Alignment.Top
                        SnackBarCategory.NON_TITLE -> Alignment.CenterVertically
                    },
                content = {
                    // Icon
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.be_ics_picon_userinterface_warning24),
                        contentDescription = "",
                        tint = BeColorScheme.errorIconColor,
                    )

                    // Content
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            if (state.category == SnackBarCategory.TITLE) {
                                // The title appears only for TITLE and is cut to one line, the
                                // same as in the other layouts.
                                Text(
                                    text = state.title,
                                    style = BeTypography.titleTypography,
                                    color = BeColorUsage.titleTextColor,
                                    maxLines = 1,
                                )
                            }

                            when (state.descriptionType) {
                                SnackBarDescriptionType.STRING -> {
                                    Text(
                                        text = state.description,
                                        style = BeTypography.descriptionTypography,
                                        color = BeColorUsage.descriptionTextColor,
                                    )
                                }

                                // Spannable descriptions on the error background also carry no
                                // colour from this code, so any colour must come from their spans.
                                SnackBarDescriptionType.SPANNABLE -> {
                                    Text(
                                        text = state.descriptionSpannable,
                                    )
                                }

                                else -> {}
                            }
                        },
                    )

                    // Icon Action
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        contentDescription = "",
                        tint = BeColorUsage.iconColor,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                    )
                },
            )
        },
    )
}

/**
 * Action layout: the neutral background with inverse colours, a text column that ends in a primary
 * fixed-width button labelled with state.labelActionButton, and a close icon. The button runs
 * onAction and the icon runs onDismiss. Neither callback is run by the other control.
 */
@Composable
private fun showActionSnackBar(
    state: SnackBarUiState,
    onDismiss: () -> Unit,
    onAction: (() -> Unit)?,
) {
    // Tapping the body does nothing here either. Only the button and the close icon respond.
    Snackbar(
        modifier =
            Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorScheme.neutralBackground,
        elevation = BeShadow.elevation,
        content = {
            // Main Content
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment =
                    when (state.category) {
                        // With a title, the top alignment keeps the close icon level with the
                        // title rather than centred against the taller column that holds the
                        // button.
                        SnackBarCategory.TITLE -> Alignment.Top
                        SnackBarCategory.NON_TITLE -> Alignment.CenterVertically
                    },
                content = {
                    // Content
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            if (state.category == SnackBarCategory.TITLE) {
                                // This is the only layout that adds its own gap after the title.
                                // The others rely on the column's 4dp spacedBy.
                                Text(
                                    text = state.title,
                                    style = BeTypography.titleTypography,
                                    color = BeColorUsage.inverseTextColor,
                                    maxLines = 1,
                                )

                                Spacer(modifier = Modifier.height(4.dp))
                            }

                            when (state.descriptionType) {
                                // The description colours match the general layout, because both
                                // sit on the neutral background.
                                SnackBarDescriptionType.STRING -> {
                                    Text(
                                        text = state.description,
                                        style = BeTypography.descriptionTypography,
                                        color = BeColorUsage.inverseTextColor,
                                    )
                                }

                                // Here the spannable text again takes no colour from this code. On
                                // a neutral background it must bring its own contrast.
                                SnackBarDescriptionType.SPANNABLE -> {
                                    Text(
                                        text = state.descriptionSpannable,
                                    )
                                }

                                else -> {}
                            }

                            Spacer(modifier = Modifier.height(8.dp))

                            BeButton(
                                uiState =
                                    ButtonUiState(
                                        category = ButtonCategory.LABEL,
                                        type = ButtonType.PRIMARY,
                                        widthType = ButtonWidthType.FIXED,
                                        state = ButtonState.DEFAULT,
                                        label = state.labelActionButton,
                                    ),
                                onClick = {
                                    onAction?.invoke()
                                },
                            )
                        },
                    )

                    // Icon Action
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        contentDescription = "",
                        tint = BeColorUsage.inverseIconColor,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                    )
                },
            )
        },
    )
}
