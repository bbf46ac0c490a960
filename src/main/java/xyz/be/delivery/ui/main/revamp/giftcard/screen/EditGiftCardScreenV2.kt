/*
 * Bottom sheet that reacts to events from an activity-scoped GiftCardModel. A submit event records
 * a confirm tracking call and closes the sheet, a close event just closes it, and a
 * preview-confirm event is passed on to vm.onConfirm. A view event records a preview tracking call
 * and opens ViewGiftCardScreenV2 as a child sheet. A second collector records an anonymous-select
 * tracking call when theme selection succeeds with anonymity on. Both collectors run only while
 * the fragment is at least STARTED.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus

class EditGiftCardScreenV2 : BottomSheetDialogFragment() {

    /**
     * Scoped to the hosting activity, so any other fragment in that activity that gets the model
     * the same way shares this instance and its flows.
     */
    private val vm: GiftCardModel by activityViewModel()
    private val trackingService: IDeliveryTracking by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The ComposeView is returned without setContent, so this method composes nothing into it.
        return ComposeView(requireContext())
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        //region Start observe viewModel
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and starts again each
            // time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child launch because collect suspends, so a second
                // collect in the same coroutine would never start.
                launch {
                    vm.events.collect { event ->
                        when (event) {
                            is GiftInfoEvent.GiftSubmit -> {
                                trackGiftConfirm(requireContext(), event.data.cardId)
                                // Dismisses even if the fragment's state was already saved, where
                                // a plain dismiss would throw.
                                dismissAllowingStateLoss()
                            }

                            is GiftInfoEvent.CloseScreen -> dismissAllowingStateLoss()

                            is GiftInfoEvent.ConfirmPreviewGiftScreen -> vm.onConfirm()

                            is GiftInfoEvent.ViewGiftScreen -> {
                                trackPreviewGiftCard(requireContext())
                                // Using childFragmentManager makes the preview belong to this
                                // sheet, so it is removed along with it.
                                ViewGiftCardScreenV2().show(
                                    childFragmentManager,
                                    "previewGift"
                                )
                            }

                            else -> {}
                        }
                    }
                }

                launch {
                    vm.themeSelectedStatus.collect { status ->
                        when (status) {
                            is ThemeSelectedStatus.Success -> {
                                // Tracking happens only for Success with anonymity enabled; other
                                // statuses are ignored.
                                if (status.isEnableAnonymous) {
                                    trackAnonymousSelect(requireContext())
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
        //endregion
    }

    // Exposes test tags as resource ids so UI tests can find the switch
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun Toggle(checked: Boolean, onToggle: () -> Unit) {
        Surface(modifier = Modifier.semantics { testTagsAsResourceId = true }) {
            Switch(
                checked = checked,
                onCheckedChange = { onToggle() }
            )
        }
    }
}
