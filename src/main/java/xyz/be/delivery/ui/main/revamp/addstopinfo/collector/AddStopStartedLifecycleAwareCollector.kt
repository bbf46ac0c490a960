/*
 * Turns the events of a fragment's view into navigation, bottom sheets, activity launches and
 * tracking calls for the add-stop screen. collectLifecycleAwareFlows is the only entry point. It
 * observes the route summary LiveData, and while the view is STARTED it runs three collectors at
 * once: one for KYC events, one for addStopModel.dialogEvents (the address) and one for its refreshEvents
 * (the other input types). It reads viewLifecycleOwner, so it must be called only while
 * the fragment has a view.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.navigateSafelyWithDirections
import xyz.be.core.di.ICoreCallback
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.dialog.DialogGoodsInfoBottomSheet
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoFragmentDirections
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopTracking
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.EditFloorScreen
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.widget.createEkycIntent

/**
 * Keeps no state of its own beyond the collaborators that are passed in.
 */
@Suppress("CognitiveComplexMethod")
class AddStopStartedLifecycleAwareCollector(
    internal val fragment: Fragment,
    private val kycStatusViewModel: KYCStatusDetailViewModel,
    internal val addStopModel: AddStopInfoModel,
    internal val padBookingModel: PadBookingModel,
    internal val eventTracking: AddStopTracking,
    internal val childFragmentManager: FragmentManager,
    internal val requireContext: Context,
    internal val requireActivity: FragmentActivity,
    internal val appCallback: ICoreCallback,
    private val kycResult: ActivityResultLauncher<Intent>
) {

    /**
     * Each call adds one more observer and one more launched coroutine, so call it once per
     * created view. repeatOnLifecycle cancels the collectors on STOPPED and starts them again on
     * the next START.
     */
    fun collectLifecycleAwareFlows() {
        // The route summary value goes through intOrZero before it is stored as the max COD.
        padBookingModel.routeSummary.observe(fragment.viewLifecycleOwner) { maxCod ->
            addStopModel.setMaxCod(maxCod.intOrZero())
        }

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // coroutineScope stays suspended until all three children end, so leaving STARTED
                // cancels them together as one unit.
                coroutineScope {
                    // use launch to launch new coroutine Job
                    launch { collectKycEvents() }
                    launch { collectDialogEvents() }
                    launch { collectSheetEvents() }
                }
            }
        }
    }

    private suspend fun collectKycEvents() {
        // collectLatest would cancel the handling of an event if a newer one arrived. Only
        // ShowKycStatus is acted on, and every other KycEvent is ignored.
        kycStatusViewModel.sharedEvents.collectLatest { event ->
            when (event) {
                is KycEvent.ShowKycStatus -> {
                    val intent =
                        createEkycIntent(requireActivity, event.kycStatusV2, event.rejectCase)
                    kycResult.launch(intent)
                }

                else -> {}
            }
        }
    }

    private suspend fun collectDialogEvents() {
        // Observe dialog events
        addStopModel.dialogEvents.collect { (request, inputType) ->
            if (inputType == InputType.ADDRESS) {
                // The title is the pick-up title for the sender and the drop-off title for any
                // other stop. The session id is set from the CHANGE_BOOKING_DETAIL token.
                val directions =
                    AddStopInfoFragmentDirections.toLocationSearchFragment()
                        .setSessionId(ScreenToken.CHANGE_BOOKING_DETAIL.value)
                        .setTitle(
                            if (!request.isSender) requireContext.getString(R.string.title_drop_off_location)
                            else requireContext.getString(R.string.title_pick_up_location)

                        )
                // The address edit is tracked after navigation is requested.
                fragment.navigateSafelyWithDirections(directions)
                eventTracking.trackEditAddress(request.isSender)
            }
        }
    }

    private suspend fun collectSheetEvents() {
        // The trailing clicks other than the address come on refreshEvents (OnTrailingClickAction).
        addStopModel.refreshEvents.collect { (request, inputType) ->

            if (inputType == InputType.MORE_INFO) {
                // A new sheet is created and shown on each MORE_INFO event.
                val dialogGoodsInfo = DialogGoodsInfoBottomSheet()
                dialogGoodsInfo.show(childFragmentManager, "javaClass")
            } else if (inputType == InputType.MINE) {
                eventTracking.trackSelectIamRecipient(requireContext)
            } else if (inputType == InputType.DELETE_RECIPIENT) {
                // Strips the "d:" prefix before parsing. For example, "d:12" is tracked as 12, and
                // an id that is not numeric is tracked as 0.
                eventTracking.trackDeleteRecipient(
                    request.id.replace("d:", "").toIntOrNull().intOrZero()
                )
            } else if (inputType == InputType.FLOOR) {
                // EditFloorScreen starts from the current floor, or from an empty string when none
                // is set.
                val floorUi = EditFloorScreen.newInstance(
                    request.floor ?: "", FloorResponseCode.FLOOR
                )
                floorUi.show(childFragmentManager, "floorUI")
            } else if (inputType == InputType.NOTE) {
                // The same screen class is reused for notes, told apart by the DES code and its
                // own tag.
                val desUi = EditFloorScreen.newInstance(
                    request.notes ?: "", FloorResponseCode.DES
                )
                desUi.show(childFragmentManager, "desUI")
            }
        }
    }
}
