/*
 * Asks the user to turn on NFC and reports the choice to the parent fragment manager as a fragment
 * result instead of acting on it. Both buttons send a bundle under the same request key, holding
 * an action code of 1 for opening settings and -1 for cancel. Because these constants are private,
 * the listener on the parent must register with the same key string and compare against the same
 * codes.
 */
package vn.brileno.ekyc.sdk.eid.impl

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

internal class NfcSettingsDialogFragment : DialogFragment() {

    /**
     * Either button also dismisses the dialog, since AlertDialog closes after a button click by
     * default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage("Please, turn on NFC")
            .setPositiveButton("Open NFC setting") { d, w ->
                onOpenSettingsClicked(d, w)
            }
            .setNegativeButton("Cancel") { d, w ->
                onCancelClicked(d, w)
            }
            .create()
    }

    private fun onOpenSettingsClicked(di: DialogInterface, which: Int) {
        parentFragmentManager.setFragmentResult(
            TURN_ON_NFC_DIALOG_KEY,
            bundleOf(ACTION_KEY to RESULT_ACTION_OPEN_NFC_SETTING),
        )
    }

    private fun onCancelClicked(di: DialogInterface, which: Int) {
        parentFragmentManager.setFragmentResult(
            TURN_ON_NFC_DIALOG_KEY,
            bundleOf(ACTION_KEY to RESULT_ACTION_CANCEL),
        )
    }

    companion object {
        private const val TURN_ON_NFC_DIALOG_KEY = "TurnOnNFCRequestDialogKey"
        private const val ACTION_KEY = "ActionKey"
        private const val RESULT_ACTION_OPEN_NFC_SETTING = 1
        private const val RESULT_ACTION_CANCEL = -1
    }
}
