/*
 * Renders the tablet bottom navigation bar in Compose, reading tab items and a pending navigation
 * event from the bar's view model and the current screen state from the delivery view model.
 * Visibility is decided first, from the screen state and a hide flag. When the bar is shown, a
 * one-pixel divider sits above a row of equally weighted tab items. Tapping an item passes its
 * type to selectTab, and a navigation event from the view model is handed once to onNavigate and
 * then cleared. Each item's icon tint and label style follow its selected flag, and a badge
 * appears when it has hashtags.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarActionState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState
import xyz.be.new_core_ui.components.badge.Badge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun PadBottomBar(
    viewModel: PadBottomBarViewModel,
    deliveryViewModel: DeliveryViewModel,
    onNavigate: (PadBottomState.TabNavigation) -> Unit,
    ) {

    val taps = viewModel.tabItems.collectAsStateWithLifecycle()
    val navigation = viewModel.navigationState.collectAsStateWithLifecycle()
    val action = deliveryViewModel.getActionState().collectAsStateWithLifecycle()

    // Home, history and promo screens always show the bar, the shop club screens show it only when
    // fromTab is true, and every other screen hides it.
    val showBottomBar = when (action.value.screenState) {
        PadAppBarScreenState.PAD_NEW_HOME,
        PadAppBarScreenState.TAB_HISTORY,
        PadAppBarScreenState.TAB_PROMO -> true

        PadAppBarScreenState.SHOP_CLUB_INTRO,
        PadAppBarScreenState.SHOP_CLUB_REGISTER,
        PadAppBarScreenState.SHOP_CLUB_REGISTER_RESULT,
        PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD -> action.value.fromTab
        else -> false
    }
    // The early return also skips the navigation effect below, so a pending navigation event is
    // not delivered while the bar is hidden.
    if (!showBottomBar || action.value.hideBottomBar)
        return

    // The effect is keyed on the navigation value, so it runs again only when that value changes.
    // Calling clearNavigation after onNavigate consumes the event so the same event is not handled
    // twice.
    if (navigation.value is PadBottomState.TabNavigation)
        LaunchedEffect(navigation.value) {
            // The cast is needed because the value read through State is a property getter, which
            // the compiler will not smart-cast even after the check above.
            onNavigate(navigation.value as PadBottomState.TabNavigation)
            viewModel.clearNavigation()
        }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Indicator
        Spacer(
            modifier = Modifier
                .background(BeColorScheme.dividerColor)
                .fillMaxWidth()
                .height(1.dp)
        )
        //Bottom Bar
        Row(
            modifier = Modifier.background(BeColorUsage.bottomBarBackground),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each item gets weight 1f, so the row splits its width evenly. For example, four tabs
            // each take a quarter of the bar.
            taps.value.forEach {
                PadBottomBarItem(
                    modifier = Modifier.weight(1f).clickable { viewModel.selectTab(it.type) },
                    model = it,
                )
            }
        }
    }
}

/**
 * Lays out one tab as an icon over its title. The icon sits in a fixed 60dp box so the badge,
 * anchored to the box's top end, overlaps the icon's upper right.
 */
@Composable
private fun PadBottomBarItem(
    modifier: Modifier,
    model: PadBottomBarModel,
) {

    Column(
        modifier = modifier
            .padding(top = 1.dp, bottom = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.width(60.dp)) {
            Icon(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 8.dp)
                    .size(24.dp),
                painter = painterResource(model.currentIcon),
                contentDescription = "",
                tint = itemColor(model = model)
            )
            // The badge is drawn only for a non-empty hashTags label. An empty label leaves just
            // the icon.
            if (model.hashTags.isNotEmpty()) {
                Box(modifier = Modifier.align(Alignment.TopEnd)) {
                    Badge(
                        uiState = BadgeUiState(
                            category = BadgeCategory.LABEL,
                            type = BadgeType.EXTRA_SPECIAL,
                            size = BadgeSize.TINY,
                            label = model.hashTags
                        )
                    )
                }
            }
        }
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = model.title,
            style = itemTextStyle(model = model)
        )
    }
}

/**
 * Chooses the icon tint from isSelected, matching the label colour chosen in itemTextStyle.
 */
private fun itemColor(model: PadBottomBarModel) =
    if (model.isSelected)
        BeColorUsage.iconSelected
    else
        BeColorUsage.iconUnselected

/**
 * Copies the base tab typography and overrides only its colour, so selected and unselected labels
 * differ in both style and colour.
 */
private fun itemTextStyle(model: PadBottomBarModel): TextStyle =
    if (model.isSelected)
        BeTypography.tabLabelSelected.copy(color = BeColorUsage.textSelected)
    else
        BeTypography.tabLabel.copy(color = BeColorUsage.textUnselected)
