/*
 * Shows a searchable list of cities to pick from. ChangeCityScreen collects the view model's state
 * and passes it to ContentView. ContentView keeps the search text in local remembered state and
 * re-filters the city list on every recomposition. It then stacks a back/title row, a search
 * toolbar and either the filtered list or a no-results view. Row taps and back taps go straight to
 * the caller's callbacks, and the screen keeps no selection of its own.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import xyz.be.customer.R
import xyz.be.customer.newHome.activity.ChangeCityViewModel
import xyz.be.customer.newHome.uistate.ChangeCityUiState
import xyz.be.customer.newHome.uistate.CityItem
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.navigation_topbar.ToolBarState
import xyz.be.new_core_ui.components.navigation_topbar.ToolBarType
import xyz.be.new_core_ui.components.navigation_topbar.ToolBarUiState
import xyz.be.new_core_ui.components.navigation_topbar.BeToolBar
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.customer.utils.Utils

@Composable
fun ChangeCityScreen(
    viewModel: ChangeCityViewModel,
    onBackClick: () -> Unit,
    onItemClick: (CityItem) -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED. Reading the resulting State in
    // extractUiState during composition subscribes this scope, so each new emission recomposes the
    // screen.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState = extractUiState(state)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.pageBackgroundPrimary),
        contentAlignment = Alignment.TopStart
    ) {
        ContentView(uiState, onBackClick, onItemClick)
    }
}

/**
 * Reading value here, inside ChangeCityScreen's composition, is what registers the read that
 * triggers recomposition.
 */
private fun extractUiState(state: State<ChangeCityUiState>) = state.value

@Composable
fun CityItem(city: CityItem, onItemClick: (CityItem) -> Unit) {
    // A remembered interaction source with a null indication makes the whole row clickable with no
    // ripple or press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .background(BeColorUsage.pageBackgroundPrimary)
            .padding(horizontal = 16.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                onItemClick(city)
            }
    ) {
        // A null cityName is shown as an empty row label rather than failing.
        Text(
            text = city.cityName ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            color = BeColorUsage.contentPrimary,
            style = BeTypography.paragraph
        )
        BeDivider(
            DividerUiState(
                type = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL
            )
        )
    }
}

@Composable
fun CityList(
    uiState: ChangeCityUiState,
    cities: List<CityItem>,
    onItemClick: (CityItem) -> Unit,
    focusManager: FocusManager
) {
    val listState = rememberLazyListState()

    // The effect restarts whenever isScrollInProgress flips, so focus is cleared on first
    // composition, when a fling or drag starts and again when it stops. This drops focus from the
    // search field while the user scrolls.
    LaunchedEffect(listState.isScrollInProgress) {
        focusManager.clearFocus()
    }

    // This branch also runs when the source list itself is empty, even with no search text.
    if (cities.isEmpty())
        NoResultsView(uiState)
    else
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .background(BeColorUsage.surfaceTint1),
            state = listState
        ) {
            // Rows are addressed by index without keys, so each one is matched to its position in
            // the filtered list.
            items(cities.size) { index ->
                CityItem(cities[index], onItemClick)
            }
        }
}

@Composable
private fun ContentView(
    uiState: ChangeCityUiState,
    onBackClick: () -> Unit,
    onItemClick: (CityItem) -> Unit
) {
    // Because remember has no keys, searchPlaceHolder is read only from the first composition's
    // uiState, and later changes to it are not shown.
    val toolBarUiState = remember {
        mutableStateOf(
            ToolBarUiState(
                type = ToolBarType.SEARCH,
                state = ToolBarState.DEFAULT,
                searchValue = "",
                searchPlaceholder = uiState.searchPlaceHolder
            )
        )
    }
    // The query lives only in this composition and not in the view model. remember is not
    // rememberSaveable, so the text resets when the screen leaves composition.
    val searchValue = remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    // Filtering runs on every recomposition, so each keystroke that updates searchValue produces a
    // new list.
    val filterCities = filterCities(uiState.cityList, searchValue.value)

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        TopAction(uiState, onBackClick)
        // The stored toolbar state is never written back. Instead, the current query is merged
        // into a copy each time, so the toolbar always displays searchValue.
        val beToolBarUiState = toolBarUiState.value.copy(
            searchValue = searchValue.value
        )
        // Clearing sets the query to an empty string. Every city contains the empty string, so
        // clearing shows the full list again.
        BeToolBar(
            uiState = beToolBarUiState,
            onSearchValueChange = {
                searchValue.value = it
            },
            onSearchClearClick = {
                searchValue.value = ""
            }
        )
        CityList(uiState, filterCities, onItemClick, focusManager)
    }
}

@Composable
fun NoResultsView(uiState: ChangeCityUiState) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp)
            .imePadding()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The search pictogram sits in a 96dp rounded tile. The 16dp inner padding leaves a 64dp
        // icon area.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_search24),
            contentDescription = "No results",
            modifier = Modifier
                .size(96.dp)
                .background(
                    color = BeColorUsage.surfacePrimary,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            tint = BeColorScheme.brandSecondary
        )

        Text(
            text = uiState.noSearchResultTitle,
            modifier = Modifier.padding(top = 24.dp),
            color = BeColorUsage.contentPrimary,
            style = BeTypography.header
        )

        Text(
            text = uiState.noSearchResultSubtitle,
            modifier = Modifier.padding(top = 12.dp),
            color = BeColorUsage.contentSecondary,
            style = BeTypography.paragraph
        )
    }
}

@Composable
private fun TopAction(
    uiState: ChangeCityUiState,
    onBackClick: () -> Unit
) {
    val density = LocalDensity.current
    // The status-bar top inset arrives in pixels and is converted to dp before 16dp of spacing is
    // added. For example, a 48px inset at density 2.0 gives 24dp, so the top padding is 40dp.
    val safeTopPadding = with(density) { WindowInsets.statusBars.getTop(density).toDp() } + 16.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.pageBackgroundPrimary)
            .padding(start = 16.dp, top = safeTopPadding, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // The back icon uses the same no-ripple click as the city rows. Its tap target is only the
        // 24dp icon itself.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(interactionSource = interactionSource, indication = null) {
                    onBackClick()
                },
            tint = BeColorUsage.iconDefault
        )
        // The weight lets the title take all width left after the icon and the 12dp gap. The 1dp
        // upward offset nudges it relative to the vertically centered icon.
        Text(
            text = uiState.screenTitle,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp),
            color = BeColorUsage.contentPrimary,
            style = BeTypography.pageTitle
        )
    }
}

/**
 * Both the query and each city name go through the same accent removal and lowercasing before a
 * substring test. For example, a query of "  HA " becomes "ha" and keeps "Hanoi". An empty or
 * whitespace-only query keeps every city. The filter preserves the original list order.
 */
private fun filterCities(cityList: List<CityItem>, searchValue: String): List<CityItem> {
    val searchText = Utils
        .stripAccents(searchValue.trim())
        .lowercase()

    return cityList.filter { city ->
        Utils.stripAccents(city.cityName)
            .lowercase()
            .contains(searchText)
    }
}
