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
import android.graphics.Color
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
        behavior.isSkipCollapsed = true
        behavior.maxHeight = heightReversed
    }

    @Composable
    override fun BeDialogV3UI(beDialogV2Model: GiftCardModel) {
        ViewGiftCardUI(model = beDialogV2Model)
    }

    override fun getViewModel(): GiftCardModel {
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
        requireActivity().applyLightStatusBar(Color.WHITE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreenView()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection keeps running while the view is stopped and is cancelled only when the
            // view lifecycle is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                launch {
                    getViewModel().themeListState.collect {
                        // Any state other than Success falls back to white.
                        val statusBarColor = if (it is GiftInfoThemeStatus.Success) {
                            val theme = it.data.firstOrNull { it.selected }
                            // If no theme is selected, an empty color code is passed and
                            // parseColorOrDefault chooses the color.
                            parseColorOrDefault(theme?.colorCode.orEmpty())
                        } else {
                            Color.WHITE
                        }
                        requireActivity().applyLightStatusBar(statusBarColor)
                    }
                }

                launch {
                    getViewModel().events.collect {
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
