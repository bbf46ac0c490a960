/*
 * Shows a paged introduction tutorial driven by the view model's state flow. The screen draws a
 * header, a pager of images loaded from the strings in the state, and a bottom button bar, and
 * lays a blocking loader over everything while the state reports loading. ContentView owns one
 * pager state that the image pager, its indicator and the bottom bar all share, so the buttons
 * both read the current page and scroll to another one. Continue moves forward one page and, on
 * the last page, calls the caller's got-it callback instead. The bottom back button only steps
 * backwards through pages, while the header arrow calls the caller's back callback.
 */
package xyz.be.customer.dynamic_booking_service.introduction.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.introduction.uistate.IntroductionUiState
import xyz.be.customer.dynamic_booking_service.introduction.viewmodel.DynamicBookingIntroductionViewModel
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DynamicBookingIntroductionScreen(
    viewModel: DynamicBookingIntroductionViewModel,
    onBackClick: () -> Unit,
    onGotItClick: () -> Unit
) {

    // The flow is collected only while the lifecycle is at least STARTED, and reading the returned
    // State during composition makes the screen recompose on each new value.
    val uiStateMutable = viewModel.uiState.collectAsStateWithLifecycle()
    // Box stacks its children in order, so anything emitted after ContentView is drawn above it.
    Box(modifier = Modifier.fillMaxSize().background(BeColorUsage.screenBackground)) {
        ContentView(uiState = uiStateMutable.toUiState(), onBackClick, onGotItClick)
        // The loader is emitted last so it covers the whole content while isLoading is true.
        if(uiStateMutable.toUiState().isLoading) LoadingView()
    }

}

@Composable
private fun ContentView(
    uiState: IntroductionUiState,
    onBackClick: () -> Unit,
    onGotItClick: () -> Unit,
) {

    // A single pager state, remembered across recompositions, starts on the first page and is
    // passed to both the pager and the bottom bar, which keeps the buttons in step with swipes.
    val pagerState = rememberPagerState(initialPage = 0)
    val coroutineScope = rememberCoroutineScope()

    // A null image list becomes an empty one, giving zero pages. Then isLastPage compares
    // currentPage 0 with -1 and is false, so the label reads continue, yet pressing it computes
    // nextPage 1, which is not below size 0, and calls onGotItClick at once.
    val strips = uiState.images ?: emptyList()
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header has no weight and sizes to its content, so the pager column below takes
        // whatever height remains.
        TopAction(uiState = uiState, onBackClick = onBackClick)

        // Pager content
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the pager all the height left between the header and the bottom
            // bar.
            TutorialScreen(pagerState = pagerState, images = strips)
        }

        // Bottom bar
        BottomAction(
            uiState = uiState,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            showBackButton = pagerState.currentPage != 0,
            onContinueClick = {
                val nextPage = pagerState.currentPage + 1
                if (nextPage < strips.size) {
                    // animateScrollToPage suspends, so it runs in the composition-bound scope,
                    // which is cancelled if ContentView leaves the composition.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(nextPage)
                    }
                } else {
                    // With 3 images on page 2, nextPage is 3, which is not below 3, so the
                    // caller's callback runs instead of a scroll.
                    onGotItClick.invoke()
                }
            },
            onBackClick =  {
                val previousPage = pagerState.currentPage - 1
                if (previousPage >= 0) {
                    // On page 0 previousPage is -1 and nothing happens, although the back button
                    // is hidden there anyway because showBackButton is false.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(previousPage)
                    }
                }
            },
            isLastPage = pagerState.currentPage == strips.size - 1
        )
    }

}

@Composable
private fun TopAction(
    uiState: IntroductionUiState,
    onBackClick: () -> Unit
) {

    val density = LocalDensity.current
    // The status bar inset is read in pixels and converted to dp through the current density, then
    // added to the top padding, so the header background reaches under the status bar while its
    // icon and title sit below it.
    val statusBarPadding = with(density) { WindowInsets.statusBars.getTop(this).toDp() }
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(BeColorUsage.headerBackground)
            .padding(
                start = 16.dp,
                top = 16.dp + statusBarPadding,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click has no indication and its own remembered interaction source, so tapping shows
        // no ripple. The arrow calls the caller's back handler and never moves the pager.
        Icon(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ){
                    onBackClick.invoke()
                },
            painter = painterResource(
                R.drawable.be_ics_picon_arrows_arrows_left24
            ),
            contentDescription = "",
            tint = BeColorUsage.iconColor,
        )
        // weight(1f) gives the title the rest of the row after the 24dp icon and the 12dp gap, and
        // the offset shifts it up by 1dp.
        Text(
            modifier = Modifier.weight(1f).offset(y = (-1).dp),
            text = uiState.screenTitle,
            style = BeTypography.titleStyle,
            color = BeColorUsage.titleText
        )
    }
}

@Composable
fun BottomAction(
    uiState: IntroductionUiState,
    modifier: Modifier,
    showBackButton : Boolean,
    onContinueClick: () -> Unit,
    onBackClick: () -> Unit,
    isLastPage : Boolean = false
) {

    // The divider is emitted into the caller's layout before the Row, so it sits above the bar and
    // outside the Row's 12dp top padding.
    BeDivider(DividerUiState())
    // On the last page the primary button shows the got-it text, and on every other page it shows
    // the continue text. The click handler is the same either way.
    val continueButton = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = if(isLastPage) uiState.gotItBtnText else uiState.continueBtnText
    )

    val backButton = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.SECONDARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = uiState.backBtnText
    )

    Row(
        modifier = modifier.padding(
            start = BeSpacing.horizontalPadding,
            end = BeSpacing.horizontalPadding,
            bottom = BeSpacing.bottomPadding
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // When both buttons show, each Box has weight 1f, so they split the width equally around
        // an 8dp spacer. Otherwise the continue button fills the whole row.
        if(showBackButton){
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart){
                BeButton(backButton){
                    onBackClick.invoke()
                }
            }
            Spacer(Modifier.width(8.dp))
        }

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart){
            BeButton(continueButton){
                onContinueClick.invoke()
            }
        }
    }

}

/**
 * The page count equals the list size, and each page loads images[page] with Coil's AsyncImage,
 * scaled to fill the width. The indicator reads the same pager state, so it follows both swipes
 * and button scrolls.
 */
@Composable
fun TutorialScreen(
    pagerState : PagerState,
    images: List<String>,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Horizontal pager
        HorizontalPager(
            count = images.size,
            state = pagerState,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) { page ->
            AsyncImage(
                model = images[page],
                contentDescription = "Image $page",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // Pager indicators
        if (images.size > 1) {
            // The indicator appears only when there are two or more pages, centred horizontally by
            // the parent Column.
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp),
                contentAlignment = Alignment.TopStart
            ){
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    activeColor = BeColorUsage.indicatorActive,
                    inactiveColor = Color.LightGray,
                )
            }
        }
    }
}

@Composable
private fun LoadingView(){
    // The overlay's click handler is empty and shows no ripple. It consumes taps, so the buttons
    // underneath cannot be pressed while loading.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier.fillMaxSize().background(BeColorUsage.overlayBackground).clickable(
            interactionSource = interactionSource,
            indication = null
        ){

        }, contentAlignment = Alignment.Center,
        ){
        CircularProgressIndicator(
            modifier = Modifier.width(40.dp).height(40.dp),
            color = BeColorScheme.loaderColor,
            strokeWidth = 4.dp
        )
    }
}

/**
 * This returns the current State value. Called inside a composable, the read subscribes that scope
 * to later updates, and both calls in the screen see the same snapshot value.
 */
private fun State<IntroductionUiState>.toUiState(): IntroductionUiState {
    return this.value
}
