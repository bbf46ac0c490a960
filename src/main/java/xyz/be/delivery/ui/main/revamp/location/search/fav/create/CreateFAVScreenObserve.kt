/*
 * Starts one coroutine per event flow of the view model in the caller's scope, and turns each
 * event into an action on CreateFAVScreen: navigation, a bottom sheet, a dialog, a permission
 * request or an emission to the delivery view model. The collectors run independently, so events
 * from different flows have no set order among themselves. Screen internals are reached only
 * through CreateFAVScreen's static access helpers. Every collector lives until the receiving scope
 * is cancelled, so that scope bounds how long the screen reacts.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import android.Manifest
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.dialog.showConfirmDialog
import xyz.be.customer.R
import xyz.be.delivery.InfoStopBack
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.EditFloorScreen
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode

fun CoroutineScope.observeFavScreen(model: EditFAVViewModel, screen: CreateFAVScreen) {
    launch {
        // Each event is a pair. The current action is handled before the next one, so a TrackEvent
        // pops the back stack before any follow-up navigation runs.
        model.navigationEvents.collect { (curActions, nextActions) ->
            curActions?.let {
                when (it) {
                    is TrackEvent -> {
                        screen.findNavController().navigateUp()
                    }
                }
            }
            nextActions?.let {
                when (it) {
                    is NavigationAction.MainNavigate -> it.run {
                        // Falls back to an empty Bundle so navigate always gets an argument
                        // object, even when the action carries none.
                        val bundle = bundle ?: Bundle()
                        screen.findNavController().navigate(destinationResId, bundle, options)
                    }
                    is NavigationAction.MainNavigateTo -> it.run {
                        screen.findNavController().navigate(path.toNavUri(), options)
                    }
                    NavigationAction.MainNavigationUp -> {
                        screen.findNavController().navigateUp()
                    }
                }
            }
        }
    }

    launch {
        model.sheetEvents.collect {
            when (it) {
                SheetEvent.CloseWarningSheet -> {
                    // Clearing the warning in the edit view model is how this event closes the
                    // warning sheet.
                    CreateFAVScreen.accessEditViewModel(screen).warning = null
                }
                SheetEvent.AddressBookEditSheet -> {
                    AddressBookFragmentRevamp().also { sheet ->
                        sheet.onSelectItem = { item ->
                            with(CreateFAVScreen.accessDestinationFragment(screen)) {
                                // A picked InfoStopBack item does not change the destination. It
                                // only reopens tracking at the old step when the destination is
                                // not already opened, and then skips changeDestinationInfo.
                                if (item is InfoStopBack) {
                                    if (!isOpened) {
                                        showIt = true
                                        navigateTracking(step.oldStep)
                                    }
                                    return@with
                                }

                                // The pickup-first flag from the add-shop view model decides how
                                // the item is applied. The callback then either goes back to the
                                // old tracking step or, when the destination is open, asks the map
                                // delegate to get the map ready.
                                changeDestinationInfo(
                                    item, CreateFAVScreen.accessAddShopViewModel(screen).isPickupFirst
                                ) { isOpen ->
                                    if (!isOpen) {
                                        navigateTracking(step.oldStep)
                                    } else {
                                        CreateFAVScreen.accessGoogleMapDelegate(screen).onMapReadyAsync(this)
                                    }

                                }
                            }
                        }

                        // Closing the sheet clears the sheet state in the edit view model.
                        sheet.onClose = {
                            CreateFAVScreen.accessEditViewModel(screen).sheet = null
                        }
                        sheet.showIt(screen.childFragmentManager)
                    }
                }
                null -> { // do nothing
                }
            }
        }
    }

    launch {
        model.inputEvent.collect { uiTypeWithPayload ->
            val (request, type) = uiTypeWithPayload
            when (type) {
                InputType.NAME -> {
                    // A NAME input only requests READ_CONTACTS through the screen's permission
                    // handler.
                    CreateFAVScreen.accessPermissionHandler(screen).requestPermission(Manifest.permission.READ_CONTACTS)
                }
                // A null floor opens the floor editor with an empty string. The sheet is shown
                // under the tag "floorUI".
                InputType.FLOOR -> EditFloorScreen.newInstance(request.floor ?: "", FloorResponseCode.FLOOR)
                    .show(screen.childFragmentManager, "floorUI")
                else -> {
                    // do nothing
                }
            }
        }
    }

    launch {
        model.submitFlow().collect { }
    }

    launch {
        model.codErrorEvent.collect {
            // The first value of the pair is the limit and the second is the error type. Only
            // MIN_LIMIT puts the amount in the message, formatted with the currency suffix. An
            // over-the-limit type shows the max-limit text with no number; NONE shows nothing.
            val minLimit = it.first
            if (it.second == ErrorType.MIN_LIMIT) {
                screen.requireContext().showConfirmDialog(
                    screen.childFragmentManager,
                    screen.getString(R.string.msg_pad_cod_min_limit, minLimit.formatWithSuffix(currencySuffix = listOf(CurrencyFormat.currencySubFix))),
                    cancelable = false
                )
            } else if (it.second == ErrorType.MAX_LIMIT || it.second == ErrorType.REMAIN_LIMIT) {
                screen.requireContext().showConfirmDialog(
                    screen.childFragmentManager,
                    screen.getString(R.string.msg_pad_cod_max_limit),
                    cancelable = false
                )
            }
        }
    }

    launch {
        model.diffToBackEvent.collect {
            // Each value is wrapped in InfoStopBack and sent to the delivery view model. emit
            // suspends this collector until the value is accepted.
            CreateFAVScreen.accessDeliveryViewModel(screen).getSecondaryEvents().emit(InfoStopBack(it))
        }
    }

    launch {
        CreateFAVScreen.accessDeliveryViewModel(screen).getScreenPressEvents().collect {
            // Every screen press from the delivery view model triggers a diff check in the edit
            // view model.
            CreateFAVScreen.accessEditViewModel(screen).checkDiffToBack()
        }
    }

    launch {
        // Runs in its own coroutine so that it cannot block the collectors above.
        observeFirstScroll(model, screen)
    }
}
