/*
 * Launches independent collectors in the caller's scope that turn the edit-form view model's event
 * flows into actions on the create screen. Each launch runs on its own, so one collector
 * suspending never blocks the others, and all of them stop when the scope is cancelled. Address
 * scroll events open location search. Sender events open the contacts permission request or a
 * floor or note editor. The other collectors are handed to the observePart helpers.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.Manifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.navigateSafelyWithDirections
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.EditFloorScreen
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken

/**
 * The collectors call screen.getString and childFragmentManager, so the screen must stay attached
 * while this scope is active.
 */
internal fun CoroutineScope.observeFlows(
    model: EditDeliFormViewModel,
    screen: CreateDeliFormScreen
) {
    launch { observeDialogEvents(model) }

    launch {
        observeCreateFormState(model, screen)
    }
    launch { observeFirstScroll(model, screen) }

    launch { observeRecipientSubmit(model, screen, this) }

    launch { observeGoodTypeItem(model) }

    launch { model.observeRepositoryFlow() }

    launch {
        model.scrollEvents
            .collect { (request, type, _) ->
                if (type != InputType.ADDRESS) return@collect
                val des = CreateDeliFormScreenDirections.actionDeliFormDetailToLocationSearchFragment()
                    .setSessionId(ScreenToken.DELI_FORM.value)
                    .setTitle(if (!request.isSender) screen.getString(R.string.title_drop_off_location) else screen.getString(R.string.title_pick_up_location))
                screen.navigateSafelyWithDirections(des)
            }
    }

    launch {
        model.senderEvents
            .collect { (request, type) ->
                when (type) {
                    // The name input asks for contacts read permission through the screen's
                    // launcher.
                    InputType.NAME -> {
                        screen.bePermissionHandler
                            .requestPermission(Manifest.permission.READ_CONTACTS)
                    }

                    InputType.FLOOR -> {
                        // A null floor opens the editor empty, and the "floorUI" and "desUI" tags
                        // tell the two dialogs apart.
                        EditFloorScreen.newInstance(
                            request.floor ?: "",
                            FloorResponseCode.FLOOR
                        ).show(screen.childFragmentManager, "floorUI")
                    }

                    InputType.NOTE -> {
                        // The response code depends on whether the form view model already has a
                        // contact name: DES if it does, DES_SENDER if not.
                        EditFloorScreen.newInstance(
                            request.notes ?: "",
                            if (screen.formViewModel.isContactNamed()) FloorResponseCode.DES else FloorResponseCode.DES_SENDER
                        ).show(screen.childFragmentManager, "desUI")
                    }

                    else -> {

                    }
                }
            }
    }

    launch {
        model.submitEvents
            .collect {
                // no submit state triggers an action here
                when (it) {
                    is SubmitState.Ready -> {
                    }

                    else -> {
                    }
                }
            }
    }

    launch {
        model.observeErrorEvents(screen)
    }

    launch {
        model.observeSubmitEvents(screen)
    }

    launch {
        screen.observeSubmitState()
    }

    launch {
        screen.observeScreenPresses()
    }
}
