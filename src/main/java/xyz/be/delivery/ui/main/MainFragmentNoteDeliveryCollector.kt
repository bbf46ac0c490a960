/*
 * On a successful note delivery, shows an error-style message about the selected pre-tip amount,
 * at most once per changed amount. The fragment's diff comparator keeps the last amount under the
 * key "pretipAmount", which is what makes the message show only on a change.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.Utils
import xyz.be.core.util.orZero
import xyz.be.customer.R

class MainFragmentNoteDeliveryCollector(private val fragment: MainFragment) :
    FlowCollector<NoteDeliveryStatus> {

    override suspend fun emit(value: NoteDeliveryStatus) =
        onNoteDeliveryStatus(value)

    private suspend fun MainFragmentNoteDeliveryCollector.onNoteDeliveryStatus(status: NoteDeliveryStatus) {
        when (status) {
            is NoteDeliveryStatus.Success -> {
                val preTip = status.data.preTip
                // The pre-tip's name is used as the amount; a missing pre-tip gives 0.0.
                val preTipAmount = preTip?.name.orZero()
                val amount = Utils.formatCurrency(fragment.requireContext(), "", preTipAmount, true)
                val preTipMess =
                    fragment.getString(R.string.text_pre_tip_booking_selected, amount)
                // Warns only if a toast is requested, the amount is positive and it differs from
                // the saved one; for example, a saved 20.0 followed by a new 20.0 shows nothing.
                val isShowWarning = status.showToast
                        && preTipAmount > 0.0
                        && fragment.diffComparator.hasChanged("pretipAmount", preTipAmount)
                if (isShowWarning) fragment.showErrorMessageFor(preTipMess)
                // Saved after the check so the comparison sees the earlier value, and saved even
                // when no message is shown, including 0.0.
                fragment.diffComparator.put("pretipAmount", preTipAmount)
            }
            else -> {}
        }
    }
}
