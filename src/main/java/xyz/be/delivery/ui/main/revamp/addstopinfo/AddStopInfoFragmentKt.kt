/*
 * Renders the add-stop details screen in Compose. AddStopInfoScreen collects the model's state
 * flows in a lifecycle-aware way and shows a skeleton loader until the goods types, add-stop
 * errors and COD state are all Data. It then unwraps those values and passes them to
 * MainContentView, which lists the sender section and the receiver rows and can overlay a
 * contact-suggestion dropdown on them. Effects on the screen scroll to a requested stop, reset the
 * suggestion list to the top when suggestions change, and clear focus when the keyboard closes.
 * The bottom submit button shows only while the keyboard is closed.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.util.orZero
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.FavLimitCountState
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.keyboardAsState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.model.delivery.GoodsType

/**
 * Stacks two layers in one Box: the stop list, then the suggestion overlay, which is declared
 * later and so draws above the list. Only the top and bottom insets of paddingValues are applied,
 * so the list stays clear of the Scaffold's top area and bottom bar.
 */
@Composable
private fun MainContentView(
    totalStopsAdded: Int,
    kycStatus: KycUIStatus,
    paddingValues: PaddingValues,
    goodTypes: Map<String, List<GoodsType>>,
    errors: Map<CartLocationId, ErrorField>,
    lazyListState: LazyListState,
    lazyListState2: LazyListState,
    senderState: SenderState,
    addStopInfoModel: AddStopInfoModel,
    mapServices: ListSpecialServiceStatus,
    receiverState: ReceiverState,
    suggestContactState: SuggestContactState,
    specialServiceStatus: ListSpecialServiceStatus,
    uiConfigOptionsData: UIConfigState,
    onTapAutoCompleteItem: (Int, LocationAutocompleteItem, String) -> Unit,
    onDismissSuggestion: (String) -> Unit,
    onSelectPaymentMethod: (CartLocationId, PaymentMethodTypeAndToll) -> Unit,
    onInputChange: (CartLocationId, InputType, String) -> Unit,
    onShowCodBusinessError: (CartLocationId, ShowCodBusinessError) -> Unit,
    onClickKyc: () -> Unit,
    onClickFavorite: (CartLocationId) -> Unit,
    onClickSpecialService: (CartLocationId) -> Unit,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            )
            .fillMaxSize()
    ) {

        // Uses the saveable list state that AddStopInfoScreen also scrolls to a stop's index, so
        // item indices here must match the indices the model reports.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier
                .background(BeColor.colorRoseLight)
                .fillMaxSize()
                .navigationBarsPadding()
        ) {

            // Each sender branch emits exactly one item, so the sender section is always index 0
            // and receivers start at index 1.
            when (senderState) {
                is SenderState.Data -> MainContentViewRenderSender(senderState, emptyMap(), emptyMap(), suggestContactState, addStopInfoModel)
                SenderState.Empty -> item {
                }
            }

            when (receiverState) {
                is ReceiverState.Data -> {
                    // Keys are positions, not receiver identities, so removing a middle receiver
                    // hands its key to the next receiver.
                    // Each stop is drawn with its goods types as the model offers them (fare's groups, stop's choice).
                    val stops = receiverState.receivers().map { it.copy(commodityClassification = goodTypes[it.id]) }
                    itemsIndexed(receiverState.receivers(), key = { index, _ -> index }) { index, _ ->
                        DropOffItemsContent(stops, totalStopsAdded, kycStatus, emptyMap(), errors, emptyMap(), addStopInfoModel,
                            receiverState, suggestContactState, specialServiceStatus, uiConfigOptionsData,
                            onFlagChanged = addStopInfoModel::onHighlight,
                            onDismiss = UiEmptyAction,
                            onSelected = addStopInfoModel::setSuggestContactExpanded,
                            onSpecialService = addStopInfoModel::onInfoGift,
                            onSpecialServiceFlag = { request, status, checked -> addStopInfoModel.onAddSpecialServiceInfo(request, status, checked, 0L) },
                            onRequestAction = addStopInfoModel::onShowGoodsTypeOtherInput,
                        ).run { Content(index) }
                    }
                }
                // With no receivers, a single item still follows the sender item.
                ReceiverState.Empty -> item {
                }
            }
        }

        // Suggestions are only listed while the name field is being edited
        val (keyword, suggestions, isSuggestVisible) = when (suggestContactState) {
            is SuggestContactState.Data -> {
                // When suggestions are visible but another field is being edited, the list is
                // empty. For example, PHONE input gives (keyword, [], true), which fails the check
                // below, so no overlay is shown.
                val listSuggests = if (suggestContactState.isSuggestVisible && suggestContactState.inputType() == InputType.NAME) suggestContactState.suggestions() else emptyList()
                Triple(suggestContactState.keyword(), listSuggests, suggestContactState.isSuggestVisible)
            }
            // Pending gives an empty keyword and no suggestions, so nothing is overlaid while
            // contacts load.
            SuggestContactState.Pending -> Triple("", emptyList(), false)
        }

        if (isSuggestVisible && suggestions.isNotEmpty()) {
            // The overlay starts 60.dp down, so the area above it is never covered. Everything
            // below that offset sits inside the transparent dismiss area.
            val modifier = Modifier.padding(top = 60.dp)
            Box(
                modifier = modifier
                    .pointerInput(Unit) {
                        // Any press on the overlay area calls onDismissSuggestion with an empty
                        // keyword. onTap does nothing more.
                        detectTapGestures(
                            onPress = {
                                onDismissSuggestion("")
                            },
                            onTap = {
                            }
                        )
                    }
                    .background(Color.Transparent)
                    .fillMaxSize()
            ) {
                // Modifier order matters here. The outer padding sets the margins, the background
                // and border are drawn inside those margins, and the second padding indents the
                // rows within the border. The screen's LaunchedEffect scrolls lazyListState2 back
                // to item 0 on each new suggestion state.
                LazyColumn(
                    state = lazyListState2,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 65.dp)
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .background(BeColorV3.surface.extended)
                        .border(1.dp, BeColorV3.primary.extended, RoundedCornerShape(8.dp))
                        .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 4.dp)
                ) {
                    // Iterates only the filtered list from above, so it is never reached with an
                    // empty list.
                    items(suggestions) {
                    }
                }
            }
        }
    }
}

/**
 * Wires the model and the KYC view model to the screen. Every flow is collected with
 * collectAsStateWithLifecycle, so collection pauses while the lifecycle is below STARTED.
 */
@Composable
fun AddStopInfoScreen(addStopInfoModel: AddStopInfoModel, kycStatusViewModel: KYCStatusDetailViewModel) {

    val goodTypes = addStopInfoModel.goodTypesState().collectAsStateWithLifecycle()
    val senderState = addStopInfoModel.senderState().collectAsStateWithLifecycle()
    val receiverState = addStopInfoModel.receiverState().collectAsStateWithLifecycle()
    val codBookingStatus = addStopInfoModel.codState().collectAsStateWithLifecycle()
    val listServiceResponseState = addStopInfoModel.addStopErrorState().collectAsStateWithLifecycle()
    val mapServices = addStopInfoModel.mapServices().collectAsStateWithLifecycle()

    // The value is a triple: third says whether to scroll, and second holds the target item index
    // and an offset in dp.
    val pickupStopAnyState = addStopInfoModel.scrollPosition().collectAsStateWithLifecycle()

    val submitState = addStopInfoModel.submitState().collectAsStateWithLifecycle()
    val suggestState = addStopInfoModel.suggestContactState()
    val suggestContactState = suggestState.collectAsStateWithLifecycle()
    val specialServiceState = addStopInfoModel.specialServiceStatus().collectAsStateWithLifecycle()
    val uiConfigOptionsData = addStopInfoModel.uiConfigState().collectAsStateWithLifecycle()
    val kycStatus: State<KycUIStatus> = kycStatusViewModel.kycStatus.collectAsStateWithLifecycle()
    val favLimitCountState: State<FavLimitCountState> = addStopInfoModel.favLimitCountState().collectAsStateWithLifecycle()
    // The main list position is saved through LazyListState.Saver, so it survives activity
    // recreation. The suggestion list state below is only remembered.
    val lazyListState = rememberSaveable(saver = LazyListState.Saver) {
        LazyListState()
    }
    val scrollSuggestListState = rememberLazyListState()
    // Reread on every recomposition. It drives both the hidden bottom bar and the focus clearing
    // below.
    val isKeyboardOpened = keyboardAsState().value == Keyboard.Opened
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current

    // Restarts whenever the fav-limit state changes. Only a Success with a negative count is sent
    // back to updateFavLimitCount. For example, -1 triggers the call and 3 does nothing.
    LaunchedEffect(key1 = favLimitCountState.value, block = {
        val state = favLimitCountState.value
        if (state is FavLimitCountState.Success) {
            if (state.count() < 0) {
                addStopInfoModel.updateFavLimitCount(state.count())
            }
        }
    })

    val senderPickupFlag = pickupStopAnyState.value

    // Keyed on the whole triple, so an emission equal to the previous one does not scroll again.
    LaunchedEffect(key1 = senderPickupFlag, block = {
        if (pickupStopAnyState.value.third) {
            // The offset is converted from dp to pixels with the current density and truncated.
            // For example, 24 dp at density 2.0 becomes 48 px, passed as animateScrollToItem's
            // pixel offset.
            val stopOffset = pickupStopAnyState.value.second.second
            val index = pickupStopAnyState.value.second.first
            lazyListState.animateScrollToItem(index, with(density) {
                stopOffset.dp.toPx()
            }.toInt())
        }
    })

    val suggestContact = suggestContactState.value
    // Every new suggestion state jumps the dropdown to its first item without animation.
    LaunchedEffect(key1 = suggestContact, block = {
        scrollSuggestListState.scrollToItem(0)
    })

    // Runs as an effect whenever the keyboard state changes, so closing the keyboard clears focus
    // from any field.
    LaunchedEffect(key1 = isKeyboardOpened, block = {
        if (!isKeyboardOpened) {
            focusManager.clearFocus()
        }
    })

    // The bottom bar is dropped while the keyboard is open, which changes the padding passed to
    // the content lambda.
    Scaffold(bottomBar = {
        if (!isKeyboardOpened) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = BeColor.colorSurface)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Only SubmitState.Ready enables the button. Every other submit state shows it as
                // loading.
                val uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = when (submitState.value) {
                        is SubmitState.Ready -> ButtonState.DEFAULT
                        else -> ButtonState.LOADING
                    },
                    size = ButtonSize.MEDIUM,
                    label = stringResource(id = R.string.pad_next)
                )
                // The focus manager is handed to the model, so submission can act on field focus
                // itself.
                BeButton(
                    uiState = uiState,
                    onClick = {
                        addStopInfoModel.submitDetailsTap(focusManager)
                    }
                )
            }
        }}) {

        // The states are copied into locals so the `is` checks below can smart-cast them.
        val goodTypesValue = goodTypes.value
        val listServiceResponseStateValue = listServiceResponseState.value
        val codBookingStatusValue = codBookingStatus.value

        if (goodTypesValue is GoodTypesState.Data &&
            listServiceResponseStateValue is AddStopErrorState.Data &&
            codBookingStatusValue is CODState.Data) {
            // These safe casts repeat the checks already made above and always succeed here.
            val goodTypesMap = (goodTypesValue as? GoodTypesState.Data)?.goodTypes()
            val errors = (listServiceResponseStateValue as? AddStopErrorState.Data)?.errors()
            val codTotal = (codBookingStatusValue as? CODState.Data)?.codTotal()
            // If any Data holds a null value, neither the content nor the skeleton is drawn, and
            // the Scaffold body stays empty.
            if (goodTypesMap != null && errors != null && codTotal != null) {
                val totalStopsAddedState = favLimitCountState.value
                MainContentView(
                    totalStopsAdded = (totalStopsAddedState as? FavLimitCountState.Success)?.count().orZero(),
                    kycStatus = kycStatus.value,
                    paddingValues = it,
                    goodTypes = goodTypesMap,
                    errors = errors,
                    lazyListState = lazyListState,
                    lazyListState2 = scrollSuggestListState,
                    senderState = senderState.value,
                    addStopInfoModel = addStopInfoModel,
                    mapServices = mapServices.value,
                    receiverState = receiverState.value,
                    suggestContactState = suggestContactState.value,
                    specialServiceStatus = specialServiceState.value,
                    uiConfigOptionsData = uiConfigOptionsData.value,
                    onTapAutoCompleteItem = { index: Int, item: LocationAutocompleteItem, keyword: String ->

                    },
                    onDismissSuggestion = { keyword: String ->

                    },
                    onSelectPaymentMethod = { hubId: CartLocationId, type: PaymentMethodTypeAndToll ->

                    },
                    onInputChange = { hubId: CartLocationId, inputType: InputType, value: String ->

                    },
                    onShowCodBusinessError = { hubId: CartLocationId, info: ShowCodBusinessError ->

                    },
                    onClickKyc = {

                    },
                    onClickFavorite = { hubId: CartLocationId ->

                    },
                    onClickSpecialService = { hubId: CartLocationId ->

                    }
                )
            }
        } else {
            // Shown until all three states are Data. Unlike the main content, it applies the full
            // Scaffold padding on every side.
            ListSkeletonLoading(Modifier
                .padding(it)
                .fillMaxSize())
        }
    }

}
