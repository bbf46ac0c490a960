/*
 * Builds the seller club main screen in Compose. It collects the view-model flows as
 * lifecycle-aware state, then shows either a skeleton or a layered box: a remote tier image, a
 * bottom background band, and a scrolling column of sections above them. Five nested list states
 * are watched for fully visible items, and each tracked result is reported to the view model.
 * Accept-challenge state drives a spinner, an immediate reset, or an error dialog. A successful
 * main board state scrolls the main list to the board and marks it active.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.v3.list.reorderable.trackFullyVisibleItems
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.AcceptChallengeState
import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head.ShopClubAppBar
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Reads every section's state from the two view models and wires scroll, tracking and dialog side
 * effects before laying out the screen. Both navigation callbacks are passed through to the app
 * bar.
 */
@Composable
fun ShopClubScreen(
    viewModel: ShopClubViewModel,
    kycStatusViewModel: TierKYCStatusDetailViewModel,
    showBackButton: Boolean = false,
    onSubTitleClick: (SellerClubMainBoardState) -> Unit,
    onNavigationClick: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating when the screen is in the background.
    val subscriptionState by viewModel.getSubscriptionState().collectAsStateWithLifecycle()
    val statusBarColorState by viewModel.getStatusBarColorState().collectAsStateWithLifecycle()
    val otherSubscriptionState by viewModel.getOtherSubscriptionState().collectAsStateWithLifecycle()
    val tierBuzzState by viewModel.getTierBuzzState().collectAsStateWithLifecycle()
    val benefitState by viewModel.getBenefitState().collectAsStateWithLifecycle()
    val kycStatusState by kycStatusViewModel.uiStatus.collectAsStateWithLifecycle(KycUIStatus.Loading)
    val mainBoardState by viewModel.getMainBoardState().collectAsStateWithLifecycle()
    val currentTierPageState by viewModel.getCurrentTierPageState()
        .collectAsStateWithLifecycle()
    val challengesState by viewModel.getChallengesState().collectAsStateWithLifecycle()
    val promotionsState by viewModel.getPromotionsState().collectAsStateWithLifecycle()

    //List
    val mainListState = rememberLazyListState()
    // This state belongs to the outer LazyColumn built below. mainListState is not attached here;
    // it is only handed to LazyColumnContent.
    val scrollableAppList = rememberLazyListState()

    // This list is passed to LazyColumnContent as the subscription list state.
    val scrollableSubMenuList = rememberLazyListState()

    // These lists are passed as challengeListState, rewardListState and scrollablePromotionList
    // respectively.
    val scrollableBadgeList = rememberLazyListState()
    val scrollableOtherSubList = rememberLazyListState()
    val scrollablePromotionList = rememberLazyListState()

    // Each tracked value is read as delegated State, so a change in visible items recomposes this
    // function and changes the effect keys below.
    val scrollableAppListTracked by trackFullyVisibleItems(scrollableAppList)
    val scrollableSubMenuListTracked by trackFullyVisibleItems(scrollableSubMenuList)
    val scrollableBadgeListTracked by trackFullyVisibleItems(scrollableBadgeList)
    val scrollablePromotionListTracked by trackFullyVisibleItems(scrollablePromotionList)
    val scrollableOtherSubListTracked by trackFullyVisibleItems(scrollableOtherSubList)

    // Each effect is keyed on its tracked value, so it restarts and reports to the view model only
    // when that value changes. An equal value does not report again.
    LaunchedEffect(scrollableAppListTracked) { viewModel.onShopClubTracked(scrollableAppListTracked) }
    LaunchedEffect(scrollableSubMenuListTracked) { viewModel.onSubsTracked(scrollableSubMenuListTracked) }
    // The badge list reports through onChallengesTracked, and the other-sub list through
    // onOtherSubsTracked.
    LaunchedEffect(scrollableBadgeListTracked) { viewModel.onChallengesTracked(scrollableBadgeListTracked) }
    LaunchedEffect(scrollableOtherSubListTracked) { viewModel.onOtherSubsTracked(scrollableOtherSubListTracked) }
    LaunchedEffect(scrollablePromotionListTracked) { viewModel.onPromotionsTracked(scrollablePromotionListTracked) }

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val constraintsMaxHeight = configuration.screenHeightDp
    // 80% of the screen height in dp. For example, an 800dp-high screen gives 640.0, which makes
    // the bottom spacer 320dp tall.
    val imageMaxHeight = constraintsMaxHeight * (0.8)

    with(LocalDensity.current) {
        // 12dp converted to pixels at the current density; at density 2.75 this is 33px. It is
        // used as a negative scroll offset when jumping to the board.
        val height = 12.dp.toPx()
        val context = LocalContext.current

        val acceptChallengeState by viewModel.getAcceptChallengeStateFlow().collectAsStateWithLifecycle()

        // This runs on every recomposition. Success is reset at once so the next accept starts
        // from a fresh state. Any other state draws nothing here.
        when (acceptChallengeState) {
            is AcceptChallengeState.Loading -> { CircularProgressIndicator() }

            AcceptChallengeState.None -> {}

            is AcceptChallengeState.Success -> viewModel.resetAcceptChallengeState()

            is AcceptChallengeState.Error -> {
                // Requires the composition to be hosted directly by a FragmentActivity; any other
                // context type makes this cast throw.
                val fragmentManager = (context as FragmentActivity).supportFragmentManager
                // The delegated property cannot be smart-cast, so the Error type is cast
                // explicitly to reach its exception.
                val state = acceptChallengeState as AcceptChallengeState.Error
                // A null exception message falls back to a fixed text. The primary button only
                // dismisses the dialog; the state is reset in the dismiss callback.
                LaunchedEffect(state) {
                BeDialog.create()
                    .setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = state.exception.message ?: "An unknown error occurred",
                            primaryButtonLabel = context.getString(R.string.button_got_it_popup)
                        )
                    )
                    .setOnPrimaryButtonClick {
                        it.dismiss()
                    }
                    .setOnDismiss {
                        // Clearing the Error state on dismiss is what stops this branch from
                        // matching on later recompositions.
                        viewModel.resetAcceptChallengeState()
                    }
                    .show(fragmentManager, "BeChallengeDialog")
                }
            }
        }

        // Acts only on a Success board whose hasDisplay is false; every other state leaves the
        // list where it is. For board index 3 it scrolls to item 4 with a -33px offset.
        LaunchedEffect(mainBoardState) {
            (mainBoardState as? SellerClubMainBoardState.Success)?.let { boardState ->
                if (boardState.hasDisplay) return@let

                // scrollToItem suspends until the jump is done, so setMainBoardActive runs only
                // after the scroll has happened.
                mainListState.scrollToItem(
                    index = boardState.index + 1,
                    scrollOffset = -height.toInt()
                )
                viewModel.setMainBoardActive()
            }
        }

        // The key is the remembered list state, which stays the same object, so this collector
        // starts once while the screen is in composition.
        LaunchedEffect(mainListState) {
            // The flow reads the state holder itself and passes it to onMainScrollPosition.
            snapshotFlow { mainListState }
                .collect { state ->
                    viewModel.onMainScrollPosition(state)
                }
        }

        // Keyed on isScrollInProgress, so this runs when a scroll starts and again when it stops.
        // It passes true only if the first visible item is not scrolled at all, for example an
        // offset of 0.
        LaunchedEffect(key1 = scrollableAppList.isScrollInProgress) {
            viewModel.updateStatusBarColor(scrollableAppList.firstVisibleItemScrollOffset == 0)
        }


        // innerPadding from the Scaffold is applied to the LazyColumn, not to the background
        // layers.
        Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
            if (tierBuzzState is TierBuzzState.Loading) {
                // The whole body is replaced by a skeleton while the tier buzz data is loading,
                // whatever the other states hold.
                ListSkeletonLoading()
            } else {
                // Children are stacked in order: the image is drawn first, the spacer over it, and
                // the column on top.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    (currentTierPageState as? CurrentTierPageState.Page)?.let { page ->
                        BeImage(
                            uiState = ImageUiState(
                                type = ImageType.RATIO_9_16,
                                widthType = ImageWidthType.FLEX,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = page.background
                            )
                        )
                    }

                    // The spacer covers the lower half of imageMaxHeight with the background
                    // colour.
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .background(color = BeColorUsage.backgroundBase)
                            .fillMaxWidth()
                            .height(imageMaxHeight.dp * 0.5f)
                    )

                    Column(
                        modifier = Modifier
                            .statusBarsPadding()
                            .fillMaxSize()
                    ) {
                        // The second component of statusBarColorState chooses the dark-background look. The app
                        // bar's subtitle click calls onSubTitleClick with mainBoardState, and its navigation click
                        // calls onNavigationClick.
                        ShopClubAppBar(
                            hideBackButton = !showBackButton,
                            isDark = statusBarColorState.second,
                            onSubTitleClick = {
                                onSubTitleClick(mainBoardState)
                            },
                            onNavigationClick = { onNavigationClick() }
                        )

                        // weight(1f) gives the list all height left under the app bar. All section
                        // states, list states and both view models go to LazyColumnContent, which
                        // builds the items.
                        LazyColumn(
                            modifier = Modifier
                                .padding(innerPadding)
                                .weight(1f)
                                .fillMaxSize(),
                            state = scrollableAppList,
                            content = LazyColumnContent(
                                listState = mainListState,
                                tierState = rememberUpdatedState(tierBuzzState),
                                viewModel = viewModel,
                                pageState = rememberUpdatedState(currentTierPageState),
                                maxWidth = screenWidth,
                                benefitsState = rememberUpdatedState(benefitState),
                                kycState = rememberUpdatedState(kycStatusState),
                                kycViewModel = kycStatusViewModel,
                                promotionsListState = scrollablePromotionList,
                                promotionsState = rememberUpdatedState(promotionsState),
                                subscriptionState = rememberUpdatedState(subscriptionState),
                                subscriptionListState = scrollableSubMenuList,
                                otherSubscriptionState = rememberUpdatedState(otherSubscriptionState),
                                challengesListState = scrollableBadgeList,
                                challengesState = rememberUpdatedState(challengesState),
                                otherSubscriptionListState = scrollableOtherSubList,
                            )
                        )
                    }
                }
            }

        }

    }

}
