/*
 * Renders the parts of a bottom sheet from one BottomSheetUiState: a toolbar picked by
 * toolBarType, a content column and a footer picked by type. SheetContent calls ToolBar, draws a
 * divider, hosts the caller's content in a Box wired for nested-scroll interop, then adds a bottom
 * spacer whose height comes from state.type. SheetFooter switches on that same state.type to draw
 * zero, one or two buttons, so both must be given the same state. Every callback except
 * onCloseClick receives the BeBottomSheet passed in, so one handler can tell sheets apart.
 */
package xyz.be.new_core_ui.components.bottom_sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.CenterText
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.navigation_bottombar.BeNavigationBottomAction
import xyz.be.new_core_ui.components.navigation_bottombar.NavigationBottomActionType
import xyz.be.new_core_ui.components.navigation_bottombar.NavigationBottomActionUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Draws one of three toolbar rows chosen by state.toolBarType. NORMAL shows title and close,
 * NAVIGATION shows back, title and close, and ACTION_LINK shows back, title and a text link. None
 * of the rows sets fillMaxWidth, so each row is only as wide as its children and padding.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ToolBar(
    sheet: BeBottomSheet,
    state: BottomSheetUiState,
    onCloseClick: () -> Unit,
    onNavIconClick: (BeBottomSheet) -> Unit,
    onActionLinkClick: (String, BeBottomSheet) -> Unit,
) {
    val colorUsage: BeColorUsage = BeColorUsage

    when (state.toolBarType) {
        BottomSheetToolBarType.NORMAL -> {

            Row(
                modifier = Modifier
                    .padding(
                        top = 10.dp,
                        bottom = 10.dp,
                        start = 16.dp,
                        end = 12.dp
                    )
                ,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ){


                // The weight lets a long title shrink to the width left after the 24 dp icon and
                // the 12 dp gap, so the close icon is never pushed out of the row. fill = false
                // keeps a short title at its own measured width instead of stretching it.
                CenterText(
                    text = state.title,
                    style = BeTypography.titleStyle,
                    color = colorUsage.titleColor,
                    modifier = Modifier
                        .weight(weight = 1f, fill = false)
                        .semantics {
                            // testTagsAsResourceId lets UI Automator-based tests find this title's
                            // test tag as a resource id.
                            testTagsAsResourceId = true
                        }
                        .testTag(state.textTitleTestTag),
                )

                // The icon is clickable with indication = null and its own remembered
                // MutableInteractionSource, so a tap shows no ripple. The same pattern is used for
                // every tappable item in this toolbar.
                Icon(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .testTag(tag = state.iconCloseTestTag)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ){
                            // The close callback takes no arguments, unlike the navigation and
                            // link callbacks, which both receive the sheet.
                            onCloseClick()
                        }
                    ,
                    painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
                    contentDescription = "",
                    tint = colorUsage.iconColor
                )
            }
        }
        // Uses 12 dp start padding and 8 dp gaps, against 16 dp and 12 dp in NORMAL, because a
        // back arrow now leads the row.
        BottomSheetToolBarType.NAVIGATION -> {

            Row(
                modifier = Modifier
                    .padding(
                        top = 10.dp,
                        bottom = 10.dp,
                        start = 12.dp,
                        end = 12.dp
                    )
                ,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ){

                Icon(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ){
                            // The sheet is passed back so the caller can decide where to go back
                            // to for this particular sheet.
                            onNavIconClick(sheet)
                        }
                    ,
                    painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
                    contentDescription = "",
                    tint = colorUsage.iconColor
                )

                CenterText(
                    text = state.title,
                    style = BeTypography.titleStyle,
                    color = colorUsage.titleColor,
                    modifier = Modifier
                        .weight(weight = 1f, fill = false),
                )

                // In this layout, the resource-id semantics sit on the close icon rather than on
                // the title.
                Icon(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag(tag = state.iconCloseTestTag)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ){
                            onCloseClick()
                        }
                    ,
                    painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
                    contentDescription = "",
                    tint = colorUsage.iconColor
                )

            }

        }
        // Has no close icon, so onCloseClick is never called from this layout. The trailing item
        // is a link label built from actionLinkLabel.
        BottomSheetToolBarType.ACTION_LINK -> {

            Row(
                modifier = Modifier
                    .padding(
                        top = 10.dp,
                        bottom = 10.dp,
                        start = 12.dp,
                        end = 12.dp
                    )
                ,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                Icon(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ){
                            onNavIconClick(sheet)
                        }
                    ,
                    painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
                    contentDescription = "",
                    tint = colorUsage.iconColor
                )

                CenterText(
                    text = state.title,
                    style = BeTypography.titleStyle,
                    color = colorUsage.titleColor,
                    modifier = Modifier
                        .weight(weight = 1f, fill = false),
                )

                // The link has no weight, so Row measures it first at its full width. The weighted
                // title then gets only the space that is left. A long title therefore shrinks, and
                // the link stays whole.
                CenterText(
                    text = state.actionLinkLabel,
                    style = BeTypography.linkStyle,
                    color = colorUsage.linkColor,
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ){
                            // Passes actionLinkUrl and the sheet up to the caller. ToolBar itself
                            // opens nothing.
                            onActionLinkClick(state.actionLinkUrl, sheet )
                        }
                    ,
                )


            }
        }
    }
}

/**
 * Stacks the toolbar, a divider, the caller's content and a bottom spacer in a full-width column.
 * It forwards the three toolbar callbacks unchanged to ToolBar.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SheetContent(
    sheet: BeBottomSheet,
    state: BottomSheetUiState,
    content: @Composable () -> Unit,
    onCloseClick: () -> Unit,
    onNavIconClick: (BeBottomSheet) -> Unit,
    onActionLinkClick: (String, BeBottomSheet) -> Unit,
){
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The toolbar gets the same sheet and state, so its layout follows state.toolBarType while
        // the spacer below follows state.type.
        ToolBar(
            sheet = sheet,
            state = state,
            onCloseClick = onCloseClick,
            onNavIconClick = onNavIconClick,
            onActionLinkClick = onActionLinkClick
        )

        // The divider uses default DividerUiState values and separates the toolbar from the
        // content.
        BeDivider(
            uiState = DividerUiState()
        )

        //Content

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .nestedScroll(rememberNestedScrollInteropConnection())
                .verticalScroll(rememberScrollState())
                .heightIn(max = LocalConfiguration.current.screenHeightDp.dp)
            ,
            contentAlignment = Alignment.TopStart
        ) {
            // The enclosing Box applies nestedScroll with rememberNestedScrollInteropConnection.
            // This lets scrolling inside Compose content take part in nested scrolling with a
            // View-based parent. Content is aligned to the top start and is not padded here.
            // The Box scrolls in the height the footer leaves; content is at most a screen tall.
            content()
        }

        //bottom spacer, its height depends on the sheet type
        val spacerHeight = when(state.type) {
            // Because this when is an expression with no else branch, every BottomSheetType value
            // must be given a height here. For example, TWO_ACTION_VERTICAL yields 116 dp, and
            // DEFAULT, which has no footer in SheetFooter, yields 0 dp.
            BottomSheetType.DEFAULT -> 0.dp
            BottomSheetType.ACTION -> 64.dp
            BottomSheetType.TWO_ACTION_HORIZONTAL ->  64.dp
            BottomSheetType.TWO_ACTION_VERTICAL -> 116.dp
        }

        // The spacer adds the chosen height below the content, across the full width.
        Spacer(Modifier.fillMaxWidth().height(spacerHeight))
    }
}

/**
 * Draws the action area for state.type. onPrimaryClick and onSecondaryClick both receive the
 * sheet.
 */
@Composable
internal fun SheetFooter(
    sheet: BeBottomSheet,
    state: BottomSheetUiState,
    onPrimaryClick: (BeBottomSheet) -> Unit,
    onSecondaryClick: (BeBottomSheet) -> Unit
){
    val colorUsage: BeColorUsage = BeColorUsage

    when(state.type){
        // DEFAULT draws nothing, so neither click callback can fire for such a sheet.
        BottomSheetType.DEFAULT -> {}
        BottomSheetType.ACTION -> {
            // A single primary action. secondaryButtonLabel is not read, and onSecondaryClick is
            // never invoked for ACTION.
            BeNavigationBottomAction(
                uiState = NavigationBottomActionUiState(
                    type = NavigationBottomActionType.PRIMARY,
                    primaryLabel = state.primaryButtonLabel
                ),
                onFirstClick = { onPrimaryClick(sheet) }
            )
        }
        BottomSheetType.TWO_ACTION_HORIZONTAL -> {
            // Both labels and both callbacks go to NavigationBottomAction with SECOND_PRIMARY,
            // which lays out the two buttons.
            BeNavigationBottomAction(
                uiState = NavigationBottomActionUiState(
                    type = NavigationBottomActionType.SECOND_PRIMARY,
                    primaryLabel = state.primaryButtonLabel,
                    secondaryLabel = state.secondaryButtonLabel,
                ),
                onFirstClick = { onPrimaryClick(sheet) },
                onSecondClick = { onSecondaryClick(sheet) }
            )
        }
        BottomSheetType.TWO_ACTION_VERTICAL -> {
            // The vertical layout is built here instead of through NavigationBottomAction. It is a
            // column painted with backgroundColor: a divider, then a full-width primary button,
            // then a full-width secondary button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorUsage.backgroundColor)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BeDivider(
                    uiState = DividerUiState()
                )

                // This box has 12 dp padding top and bottom, while the next box has 0 dp top. That
                // gives 12 dp above the primary button, 12 dp between the two buttons, and 12 dp
                // below the secondary button.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        )
                    ,
                    contentAlignment = Alignment.TopStart
                ) {
                    // A medium, full-width, label-only primary button showing primaryButtonLabel.
                    // Its click reports the sheet.
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.PRIMARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.primaryButtonLabel
                        ),
                        onClick = {
                            onPrimaryClick(sheet)
                        }
                    )
                }

                // The top padding is 0 dp so the gap between the buttons comes only from the
                // bottom padding of the box above, not doubled to 24 dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 0.dp,
                            bottom = 12.dp
                        )
                    ,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The same configuration as the primary button, but with ButtonType.SECONDARY
                    // and secondaryButtonLabel, routed to onSecondaryClick.
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.SECONDARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.secondaryButtonLabel
                        ),
                        onClick = {
                            onSecondaryClick(sheet)
                        }
                    )
                }
            }
        }
    }
}
