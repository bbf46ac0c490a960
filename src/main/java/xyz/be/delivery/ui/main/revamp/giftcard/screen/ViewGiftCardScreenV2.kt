/*
 * Shows the gift card preview as a full-height bottom-sheet dialog whose Compose content comes
 * from the activity-scoped GiftCardModel. When the view is created, it records a screen view and
 * then collects two streams from the model. The theme list tints the status bar, and the events
 * dismiss the dialog. The sheet is held expanded and cannot be hidden by swiping. The status bar
 * goes back to white when the view is destroyed.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.core.util.getVisibleFrameBottom
import xyz.be.core.util.parseColorOrDefault
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.ViewGiftCardTrackingView
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoThemeStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.delivery.ui.main.revamp.giftcard.component.GiftCardTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class ViewGiftCardScreenV2: BeDialogV3<GiftCardModel>() {
    private val trackingView: ViewGiftCardTrackingView = ViewGiftCardTrackingView()
    /**
     * Resolved lazily with the tracking view as its parameter, so the tracker is built on first
     * use rather than at construction.
     */
    private val eventTracking: IDeliveryTracking by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(trackingView)
    }
    /**
     * Scoped to the host activity, so this dialog shares one model instance with the activity's
     * other fragments.
     */
    private val giftCardModel: GiftCardModel by activityViewModel()

    override fun configureBottomSheet(view: View) {
        // The bottom-sheet behavior belongs to the content view's parent container, so the cast
        // assumes that parent is a View.
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)

        // Multiplying by 1.0f keeps the full screen height, so a 2400 px display gives a max
        // height of 2400.
        val heightReversed = ( 1.0f * Resources.getSystem().displayMetrics.heightPixels).toInt()

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With collapse skipped, dragging down from expanded does not stop at a collapsed peek
        // state.
        behavior.skipCollapsed = true
        behavior.maxHeight = heightReversed
    }

    @Composable
    override fun BeDialogV3UI(beDialogV2Model: GiftCardModel) {
        ViewGiftCardUI(beDialogV2Model = beDialogV2Model)
    }

    override val viewModel: GiftCardModel get() {
        return giftCardModel
    }

    /**
     * The context is only used to resolve the localized display name sent with the event.
     */
    fun trackPreviewConfirm(context: Context) {
        eventTracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_confirm_preview_gift_card",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_preview_gift_confirm),
            ),
        )
    }

    fun trackScreenView() {
        eventTracking.trackScreenViewByName("pad_view_gift_card", ViewGiftCardScreenV2::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the theme tint set by the collector below.
        requireActivity().applyLightStatusBar(android.graphics.Color.WHITE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreenView()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection keeps running while the view is stopped and is cancelled only when the
            // view lifecycle is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                launch {
                    viewModel.themeListState.collect {
                        // Any state other than Success falls back to white.
                        val statusBarColor = if (it is GiftInfoThemeStatus.Success) {
                            val theme = it.data.firstOrNull { it.selected }
                            // If no theme is selected, an empty color code is passed and
                            // parseColorOrDefault chooses the color.
                            theme?.colorCode.orEmpty().parseColorOrDefault()
                        } else {
                            android.graphics.Color.WHITE
                        }
                        requireActivity().applyLightStatusBar(statusBarColor)
                    }
                }

                launch {
                    viewModel.events.collect {
                        when(it) {
                            is GiftInfoEvent.ClosePreviewGiftScreen -> {
                                // Allowing state loss lets the dismiss go through even after the
                                // fragment's state has been saved.
                                dismissAllowingStateLoss()
                            }
                            is GiftInfoEvent.ConfirmPreviewGiftScreen -> {
                                // Tracking runs before the dismiss, while the fragment is still
                                // attached and requireContext succeeds.
                                trackPreviewConfirm(requireContext())
                                dismissAllowingStateLoss()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        // Fixed peek height and prevent hiding
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isHideable = false  // can't swipe down to close
            // With no activity attached, the peek height, expanded state and full-height layout
            // are all skipped.
            activity?.let {
                peekHeight = it.getVisibleFrameBottom()
                state = BottomSheetBehavior.STATE_EXPANDED
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }


}

/*
 * Shows a full-screen preview of a gift card and lets the user change its theme before confirming.
 * Four state flows on GiftCardModel are collected and turned into display values: message, sender,
 * anonymity flag, background colour and card image. A Scaffold lays these out with a close bar on
 * top and, at the bottom, the theme picker plus a confirm button. The body stacks the card image,
 * the message and sender boxes, and a Lottie overlay. Every user action is forwarded straight back
 * to the model, whose flows then drive the next recomposition, including scrolling the theme list
 * to the selected entry.
 */
/**
 * Stateless apart from remembered scroll, list and animation state; everything shown comes from
 * beDialogV2Model, and each interaction calls one of its methods.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ViewGiftCardUI(beDialogV2Model: GiftCardModel) {
    // Used only by the message text, which scrolls inside its 160dp height cap.
    val scrollState = rememberScrollState()
    // Despite its name this holds the Configuration and is read only for the screen width.
    val context = LocalConfiguration.current

    // Delegated with by, so composition stays null until the raw resource has loaded and updates
    // this composable once it has.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_lmg18md9))
    val screenWidth = context.screenWidthDp.dp
    // Card image height is 9/16 of the screen width, e.g. a 400dp wide screen gives a 225dp tall
    // image; the message card offset below is derived from this value.
    val sizeRecommend = screenWidth * 0.5625f

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes on each new emission.
    val themeSelectedStatus by beDialogV2Model.themeSelectedStatusState.collectAsStateWithLifecycle()
    val giftInfoThemeStatus by beDialogV2Model.themeListState.collectAsStateWithLifecycle()
    val giftInfoStatus by beDialogV2Model.groupThemeSelected.collectAsStateWithLifecycle()
    val selectedThemeIndex by beDialogV2Model.selectedThemeIndex.collectAsStateWithLifecycle()
    // Until the selected-theme status is Success these fall back to empty strings and false, so an
    // empty message hides the message card and the named-sender layout is used.
    val messageCardSend =
        if (themeSelectedStatus is ThemeSelectedStatus.Success) (themeSelectedStatus as ThemeSelectedStatus.Success).message
        else ""
    val senderName =
        if (themeSelectedStatus is ThemeSelectedStatus.Success) (themeSelectedStatus as ThemeSelectedStatus.Success).senderName
        else ""
    val senderDetail =
        if (themeSelectedStatus is ThemeSelectedStatus.Success) (themeSelectedStatus as ThemeSelectedStatus.Success).senderDetail
        else ""
    val isAnonymous =
        if (themeSelectedStatus is ThemeSelectedStatus.Success) (themeSelectedStatus as ThemeSelectedStatus.Success).anonymous
        else false
    // Uses the colour code of the first theme flagged selected; when no theme is selected or it
    // has no code, an empty string goes to parseColorOrDefault. Before the theme list reaches
    // Success the primary theme colour is used.
    val colorBackground =
        if (giftInfoThemeStatus is GiftInfoThemeStatus.Success) Color(((giftInfoThemeStatus as GiftInfoThemeStatus.Success).data.firstOrNull { it.selected }?.colorCode ?: "").parseColorOrDefault())
        else BeColorV3.instance.themeColor.primary
    val colorUsage = BeColorUsage
    // Same first-selected lookup as the colour; without a selected theme or a full image the URL
    // is empty.
    val imageCard =
        if (giftInfoThemeStatus is GiftInfoThemeStatus.Success) (giftInfoThemeStatus as GiftInfoThemeStatus.Success).data.firstOrNull { it.selected }?.cardFullImage
            ?: ""
        else ""

    // Shared with GiftCardTheme so the effect below can scroll the list that the picker renders.
    val listState = rememberLazyListState()

    // Scroll the theme list to the item and offset of the selected theme
    LaunchedEffect(selectedThemeIndex) {
        // selectedThemeIndex holds an item index and a scroll offset, e.g. (3, 0) brings item 3 to
        // the list start. A new value restarts the effect, cancelling any animation still running.
        val scrollTarget = selectedThemeIndex
        listState.animateScrollToItem(scrollTarget.first, scrollTarget.second)
    }

    // backgroundColor and the top bar both use colorBackground, so choosing a theme recolours the
    // whole screen.
    Scaffold(
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = colorBackground)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp,bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back arrow closes the preview through onClosePreview; clickableOnce
                    // guards against repeated taps. testTagsAsResourceId exposes the "btnClose"
                    // tag as a resource id for UI automation.
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
                        contentDescription = "",
                        modifier = Modifier
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("btnClose")
                            .width(24.dp)
                            .height(24.dp)
                            .clickableOnce { beDialogV2Model.onClosePreview() },
                        tint = colorUsage.iconPrimary
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // weight(1F) gives the title all width left after the 24dp icon and 12dp
                    // spacer.
                    androidx.compose.material3.Text(
                        text = stringResource(R.string.text_preview_gift_title),
                        modifier = Modifier
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("app_bar_title")
                            .weight(1F),
                        color = colorUsage.textPrimary,
                        style = BeTypography.title
                    )
                }
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {

                // Tapping a group calls groupThemeSelected and tapping a card image calls
                // themeSelected; both act on the model, and their effect returns through the
                // collected flows rather than local state.
                GiftCardTheme(
                    listState = listState,
                    groupThemeSelected = giftInfoStatus,
                    themeSelected = giftInfoThemeStatus,
                    onGroupTheme = beDialogV2Model::selectGroupTheme,
                    onTheme = beDialogV2Model::selectTheme
                )


                Spacer(modifier = Modifier.height(16.dp))
                // Confirm hands the preview result to the model through onConfirmPreview.
                BeButtonV2(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    state = ButtonStateV2.DEFAULT,
                    type = ButtonTypeV2.PRIMARY,
                    text = stringResource(R.string.text_preview_gift_confirm),
                    onClick = {
                        beDialogV2Model.onConfirmPreview()
                    },
                )
            }

        },
        backgroundColor = colorBackground,
    ) {
        // Box children are drawn in order, so the image lies underneath, the text column over it
        // and the Lottie animation on top; padding(it) keeps content clear of the Scaffold bars.
        Box(modifier = Modifier.padding(it)) {
            beImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(sizeRecommend),
                imageUrl = imageCard
            )
            // The column starts at the top of the Box, so its first child must carry the offset
            // that pushes it down to the image's lower edge.
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
                // Top padding is sizeRecommend minus 25dp; with a 225dp image the card begins at
                // 200dp, covering the image's last 25dp.
                if(messageCardSend.isNotEmpty()) {
                    // The message card overlaps the bottom of the card image
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = sizeRecommend - 25.dp, end = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(BeColorV3.instance.themeColor.primary)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 8.dp, top = 12.dp, end = 32.dp,bottom = 12.dp)
                    ) {
                        beImage(
                            modifier = Modifier.width(24.dp).height(24.dp),
                            resId = R.drawable.be_ics_picon_text_edit_blockquote24,
                            colorFilter = ColorFilter.tint(BeColorV3.instance.iconColor.accent)
                        )
                        // Capped at 160dp with its own scroll so a long message scrolls inside the
                        // card instead of pushing the sender box down; the 32dp end padding and
                        // centred alignment balance the 24dp quote icon.
                        Text(
                            modifier = Modifier
                                .weight(1f, true)
                                .heightIn(min = 0.dp, max = 160.dp)
                                .verticalScroll(scrollState),
                            text = messageCardSend,
                            style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.instance.textColor.primary),
                            textAlign = TextAlign.Center
                        )
                    }
                }else{
                    // Without a message this spacer reserves the same sizeRecommend minus 25dp
                    // offset, so the sender box sits just below the image in both layouts.
                    Spacer(modifier = Modifier.padding(start = 16.dp, top = sizeRecommend-25.dp, end = 16.dp,bottom = 0.dp))
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Sender box, always shown 12dp below the message card or the reserved space.
                Column(modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp,bottom = 0.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(BeColorV3.instance.themeColor.primary)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.text_gift_sender),
                        style = BeTypograpphyV3.caption.regular.copy(color = BeColorV3.instance.textColor.secondary)
                    )
                    // Anonymous senders show a localised placeholder name and no detail, even when
                    // senderName and senderDetail are set.
                    if (!isAnonymous) {
                        Row {
                            // weight with fill false lets a short name take only its own width,
                            // while a long one shrinks and ends in an ellipsis, leaving room for
                            // the bullet and detail.
                            Text(
                                text = senderName,
                                modifier = Modifier.weight(1f, false),
                               overflow = TextOverflow.Ellipsis,
                               maxLines = 1,
                               style = BeTypograpphyV3.caption.emphasized.copy(color = BeColorV3.instance.textColor.primary)
                            )
                            Text(
                                text = " • ",
                                style = BeTypograpphyV3.caption.regular.copy(color = BeColorV3.instance.textColor.primary)
                            )

                            // Has no maxLines, unlike the name, so a long detail may wrap inside
                            // the remaining width.
                            Text(
                                text = senderDetail,
                               overflow = TextOverflow.Ellipsis,
                                style = BeTypograpphyV3.caption.regular
                            )
                        }
                    } else {
                        Text(
                            text = stringResource(R.string.text_anonymous_person_name),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = BeTypograpphyV3.caption.emphasized.copy(color = BeColorV3.instance.textColor.primary)
                        )
                    }
                }
            }
            // Drawn last, the animation sits above the card and both text boxes at a fixed 1024dp
            // square whatever the screen size.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .width(1024.dp)
                    .height(1024.dp),
            )
        }
    }

}
