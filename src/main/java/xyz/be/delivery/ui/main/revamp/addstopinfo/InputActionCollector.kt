/*
 * Handles each refresh event from the model by input type: some types open a picker or dialog,
 * some only record tracking, and some do both. The collect call runs until its coroutine is
 * cancelled.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.util.intOrZero
import xyz.be.delivery.ui.dialog.DialogGoodsInfoBottomSheet
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.EditFloorScreen
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode

suspend fun collectInputActions(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment
) {
    model.refreshEvents.collect { (request, inputType) ->

        when (inputType) {
            // Requesting the contacts permission happens before tracking, so the permission prompt
            // comes first.
            InputType.NAME -> {
                fragment.permissionHandler.requestPermission(android.Manifest.permission.READ_CONTACTS)
                fragment.addStopTracking.trackInputSenderOrRecipient(request.isSender)
            }

            InputType.MORE_INFO -> {
                // A new bottom sheet is created for every event, so repeated events show repeated
                // sheets.
                val infoDialog = DialogGoodsInfoBottomSheet()
                infoDialog.show(
                    fragment.childFragmentManager,
                    "javaClass"
                )
            }

            InputType.MINE -> {
                fragment.addStopTracking.trackSelectIamRecipient(fragment.requireContext())
            }

            InputType.DELETE_RECIPIENT -> {
                // The "d:" prefix is stripped before parsing, so "d:12" gives 12. A non-numeric
                // remainder such as "d:x" parses to null, which intOrZero then handles.
                fragment.addStopTracking.trackDeleteRecipient(
                    request.id.replace("d:", "").toIntOrNull().intOrZero()
                )
            }

            InputType.FLOOR -> {
                // The same edit screen serves both floor and notes. The response code and fragment
                // tag tell them apart, and a null value opens as an empty string.
                EditFloorScreen.newInstance(
                    request.floor.orEmpty(),
                    FloorResponseCode.FLOOR
                ).show(fragment.childFragmentManager, "floorUI")
            }

            InputType.NOTE -> {
                EditFloorScreen.newInstance(
                    request.notes.orEmpty(),
                    FloorResponseCode.DES
                ).show(fragment.childFragmentManager, "desUI")
            }

            else -> {}
        }

    }
}
