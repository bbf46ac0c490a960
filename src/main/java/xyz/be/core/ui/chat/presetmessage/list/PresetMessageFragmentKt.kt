/*
 * Renders a chat preset-message list in which each row can be swiped left to reveal a delete icon,
 * shows an edit or drag icon depending on its flags, and can be reordered by dragging.
 * PresetMessageScreen collects three flows from PresetMessageModel (list state, service-type state
 * and whether the tooltip was shown) and derives the tab index, list size and limit from them.
 * User actions go back to the model as calls: move and dragEnd for reordering, selectServiceType,
 * startCreate, edit, remove, swipeItem, startDrag, close and closeToolTip. ItemPresetMessage keeps its
 * swipe position in step with the item's swiped flag and reports swipe toggles through a callback.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.ui.chat.model.PresetMessageTypeState
import xyz.be.core.ui.core.error.EmptyView
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.core.ui.v3.list.reorderable.rememberReorderableLazyListState
import xyz.be.core.ui.core.ui.v3.list.reorderable.reorderable
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.new_core_ui.components.navigation_topbar.BeRegularTopBar
import xyz.be.new_core_ui.components.navigation_topbar.RegularTopBarType
import xyz.be.new_core_ui.components.navigation_topbar.RegularTopBarUiState
import xyz.be.new_core_ui.components.tabs.BeMainTabs
import xyz.be.new_core_ui.components.tabs.MainTabsCategory
import xyz.be.new_core_ui.components.tabs.MainTabsType
import xyz.be.new_core_ui.components.tabs.MainTabsUiState
import xyz.be.new_core_ui.components.tabs.TabItemUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Draws one 43dp row with two layers: a grey background holding a bin icon at the end, and a
 * foreground Row that slides left by the swipe offset to uncover it. The swipe state starts from
 * item.swiped and is resynced whenever that flag changes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ItemPresetMessage(
    item: PresetMessageItem,
    modifier: Modifier = Modifier,
    swipedDistance: Float? = null,
    onItemClick: (PresetMessageItem) -> Unit = {},
    onItemSwiped: (PresetMessageItem) -> Unit = {},
    onDeleteClick: (PresetMessageItem) -> Unit = {},
    onItemToggled: (String, Boolean) -> Unit = { _, _ -> },
    coroutineScope: CoroutineScope = rememberCoroutineScope()
) {
    // Swipe travel of the foreground row, which is also the width of the revealed delete area.
    val constructorWidth = 48.dp
    val localDesity = LocalDensity.current

    // rememberUpdatedState lets the confirmStateChange lambda, created once by
    // rememberSwipeableState, read the current id if the item changes while the state is kept; a
    // null id is passed on as "".
    val currentItemId by rememberUpdatedState(item.id ?: "")
    val initValue = item.swiped

    // confirmStateChange runs when a swipe is about to settle on an anchor: it forwards the item
    // id and the new open flag, then returns true so every change is accepted.
    val swipeableState = rememberSwipeableState(
        initialValue = initValue,
        confirmStateChange = {
            onItemToggled(currentItemId, it)

            true
        }
    )

    // Keyed on item.swiped, so when the flag changes from outside the row, the row jumps without
    // animation to the matching anchor.
    LaunchedEffect(item.swiped) {
        swipeableState.snapTo(item.swiped)
    }

    // Anchors need pixels. At a density of 2.75, 48dp becomes 132px, giving anchors 0px (closed)
    // and 132px (open).
    val constructorWidthPx = with(localDesity) {
        constructorWidth.toPx()
    }
    // With FractionalThreshold(0.3f), a drag past about 30% of the gap (about 40px in the 132px
    // example) settles on the other anchor when released.
    val anchors = mapOf(0f to false, constructorWidthPx to true)

    // reverseDirection makes a leftward drag increase the offset from 0 toward the open anchor.
    // The grey background is what shows around the bin icon once the row slides away.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.3f) },
                orientation = Orientation.Horizontal,
                reverseDirection = true
            )
            .background(color = Color.LightGray)
            .then(modifier)
            .clickableOnce {
                // Tapping anywhere on the row opens the item, the same action as the pen icon.
                onItemClick(item)
            }
    ) {
        // Delete button
        beImage(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .width(24.dp)
                .height(24.dp)
                .clickableOnce {
                    // The bin icon is covered by the foreground Row until the swipe moves that Row
                    // aside, so it can only be tapped once revealed.
                    onDeleteClick(item)
                },
            resId = R.drawable.be_ics_picon_user_interface_bin24,
        )
        // Declared after the bin icon so it is drawn on top of it. The offset is negated so a
        // positive swipe offset moves the row left, e.g. 132px open shifts it 132px left.
        Row(
            modifier = Modifier
                .offset { IntOffset(-swipeableState.offset.value.roundToInt(), 0) }
                .background(color = BeColorV3.standard.white)
                .fillMaxWidth()
                .height(43.dp)
                .padding(
                    start = BeSpacing.spacingMedium,
                    top = 0.dp,
                    end = BeSpacing.spacingMedium,
                    bottom = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the text whatever width the trailing icons leave, so long messages
            // shrink and end with an ellipsis on one line.
            Text(
                text = item.message,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f),
                style = BeTypograpphyV3.body.regularLarge,
            )
            // The optional icon is only loaded when the item has a non-empty URL.
            if (item.iconUrl.isNotEmpty()) {
                beImage(
                    url = item.iconUrl,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(modifier = Modifier.width(8.dp))

            // The edit pen shows only when the row is neither swiped open nor in sort mode.
            if (!item.swiped && !item.sorted) {
                beImage(modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce {
                        onItemClick(item)
                    },
                    resId = R.drawable.be_ics_picon_user_interface_pen_2_24
                )
            }

            // In sort mode the drag handle replaces the pen. The handle takes no clicks; dragging
            // itself is handled by the list's reorderable modifier.
            if (item.sorted) {
                beImage(
                    resId = R.drawable.be_ics_picon_user_interface_drag_24,
                    width = 24,
                    height = 24,
                )
            }

        }

    }
}

/**
 * Screen-level composable that maps the model's flows to a top bar, optional service tabs, an
 * overlay with tooltip, and a body that switches between skeleton, empty view and the reorderable
 * list.
 */
@Composable
internal fun PresetMessageScreen(model: PresetMessageModel) {

    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below the STARTED state.
    val uiStateValue by model.uiState.collectAsStateWithLifecycle()
    val serviceTypeStateValue by model.serviceTypeState.collectAsStateWithLifecycle()
    val tooltipShown by model.tooltipShown.collectAsStateWithLifecycle()

    // onMove fires during a drag each time an item passes another, so model.move reorders the list
    // live. canDragOver accepts every target. onDragEnd gives model.dragEnd the start and final
    // positions once the gesture ends.
    val reorderableLazyListState = rememberReorderableLazyListState(
        onMove = { from, to ->
            model.move(from.index, to.index)
        },
        canDragOver = { _, _ -> true },
        onDragEnd = { from, to ->
            model.dragEnd(from, to)
        }
    )

    // The tab index defaults to 0 while service types load. Otherwise it follows the loaded type,
    // e.g. pad selects index 1.
    val selectedTabIndex = when (serviceTypeStateValue) {
        PresetMessageTypeState.Loading -> 0
        is PresetMessageTypeState.Success -> {
            when ((serviceTypeStateValue as PresetMessageTypeState.Success).data) {
                PresetMessageServiceType.trans -> 0
                PresetMessageServiceType.pad -> 1
                PresetMessageServiceType.food -> 2
                PresetMessageServiceType.clean -> 3
            }
        }
    }

    // The size is null unless the list has loaded, so the add action and the tooltip stay off
    // during loading or error.
    val listSize = if (uiStateValue is PresetMessageState.Success) (uiStateValue as PresetMessageState.Success).data.size else null

    val listLimit = if (uiStateValue is PresetMessageState.Success) (uiStateValue as PresetMessageState.Success).limit else null


    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize(),
        containerColor = BeColorV3.standard.white,
        topBar = {
            Box {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    // In one-tab mode the navigation icon is a close icon, otherwise a back arrow.
                    // The add action is enabled only below the limit: 4 items with a limit of 5
                    // enables it, 5 of 5 disables it.
                    BeRegularTopBar(
                        uiState = RegularTopBarUiState(
                            type = RegularTopBarType.NAVIGATION_TITLE_ACTION,
                            title = stringResource(id = R.string.title_preset_message),
                            navigationIconRes = if (serviceTypeStateValue is PresetMessageTypeState.Success && (serviceTypeStateValue as PresetMessageTypeState.Success).oneTab)
                                R.drawable.be_ics_picon_user_interface_close24
                            else R.drawable.be_ics_picon_arrows_arrows_left24,
                            actionLinkLabel = stringResource(id = R.string.action_add_new_preset_msg),
                            actionLinkUrl = "",
                            enableActionLink = listSize != null && listLimit != null && listSize < listLimit
                        ),
                        onNavigationClick = { model.close() },
                        onActionLinkClick = { model.startCreate() }
                    )
                    // Tabs appear only once service types have loaded and there is more than one
                    // tab.
                    if (serviceTypeStateValue is PresetMessageTypeState.Success && !(serviceTypeStateValue as PresetMessageTypeState.Success).oneTab) {
                        BeMainTabs(
                            uiState = MainTabsUiState(
                                category = MainTabsCategory.NORMAL,
                                type = MainTabsType.FIXED_3_TABS,
                                tabs = listOf(
                                    TabItemUiState(
                                        tabLabel = stringResource(R.string.tab_preset_msg_trans),
                                    ),
                                    TabItemUiState(
                                        tabLabel = stringResource(R.string.tab_preset_msg_pad),
                                    ),
                                    TabItemUiState(
                                        tabLabel = stringResource(R.string.tab_preset_msg_food),
                                    )
                                ),
                                activeTabIndex = selectedTabIndex
                            )
                        ) {
                            // Passes the tapped tab's index to the model, which updates
                            // serviceTypeState and so the selected index above.
                            model.selectServiceType(it)
                        }
                    }
                }
                // Covers the top bar while the reorder tooltip is shown
                if (!tooltipShown && listSize.intOrZero() > 2) {
                    // 60dp spans the bar alone in one-tab mode. 104dp also spans the tab row
                    // beneath it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                if (serviceTypeStateValue is PresetMessageTypeState.Success && (serviceTypeStateValue as PresetMessageTypeState.Success).oneTab)
                                    60.dp
                                else 104.dp
                            )
                            .background(color = BeColorUsage.overlayBackground)
                    ) {
                    }
                }
            }
        },
        content = {
            when (val value = uiStateValue) {
                // Shows a skeleton until the list arrives.
                PresetMessageState.Loading -> {
                    ListSkeletonLoading()
                }

                is PresetMessageState.Success -> {
                    when {
                        // For an empty list, the empty view's button calls the same onAddNewClick
                        // as the top bar action.
                        value.data.isEmpty() -> {
                            EmptyView(
                                modifier = Modifier
                                    .background(color = BeColorV3.standard.white)
                                    .fillMaxSize()
                                    .padding(16.dp),
                                title = stringResource(id = R.string.title_preset_message_empty),
                                message = stringResource(id = R.string.msg_preset_message_empty),
                                buttonName = stringResource(id = R.string.action_add_new_preset_msg),
                                iconColor = BeColorV3.iconColor.secondary,
                                iconRes = R.drawable.be_ics_picon_user_interface_chat24,
                            ) {
                                model.startCreate()
                            }
                        }

                        else -> {
                            // Only the top inset from the Scaffold is applied, which puts the list
                            // below the top bar and tabs.
                            Box(
                                modifier = Modifier
                                    .padding(top = it.calculateTopPadding())
                            ) {
                                // The reorderable modifier and the LazyColumn share the same
                                // listState, so drag detection and scrolling act on one list.
                                // Each row is a reorderable item keyed by its id
                                // (PresetMessageListContent): a tap edits it, a swipe reveals its
                                // delete action, a long press starts a drag.
                                LazyColumn(
                                    modifier = Modifier
                                        .padding(top = 8.dp)
                                        .fillMaxSize()
                                        .reorderable(reorderableLazyListState)
                                        .fillMaxSize(),
                                    state = reorderableLazyListState.listState,
                                    content = PresetMessageListContent(value.data, reorderableLazyListState, model)
                                )

                                // Uses the same condition as the top bar overlay, e.g. shown with
                                // 3 items before the tooltip is dismissed. The tooltip is hidden
                                // in one-tab mode, and closing it calls model.onTooltipClose.
                                if (!tooltipShown && listSize.intOrZero() > 2) {
                                    ToolTipPresetMessageScreen(
                                        isVisible = !(serviceTypeStateValue is PresetMessageTypeState.Success && (serviceTypeStateValue as PresetMessageTypeState.Success).oneTab),
                                        onClose = { model.closeToolTip() }
                                    )
                                }
                            }

                        }
                    }
                }

                is PresetMessageState.Error -> {
                    ListSkeletonLoading()
                }

                else -> {}
            }
        }
    )
}
