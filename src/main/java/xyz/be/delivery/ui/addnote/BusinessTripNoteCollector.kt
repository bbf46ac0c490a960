/*
 * Fills the trip code and purpose fields from a successful business trip note status and ignores
 * every other status.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.BusinessTripNoteStatus

internal class BusinessTripNoteCollector(private val fragment: AddNoteFragment) :
    FlowCollector<BusinessTripNoteStatus> {
    override suspend fun emit(value: BusinessTripNoteStatus) {
        onBusinessTripNoteStatus(value)
    }

    private fun onBusinessTripNoteStatus(status: BusinessTripNoteStatus) {
        when (status) {
            is BusinessTripNoteStatus.Success -> {
                // A Success with null data changes nothing. A null trip code or purpose inside the
                // data becomes empty text.
                status.data?.let { businessTrip ->
                    fragment.mBinding.run {
                        edtTripCode.setText(businessTrip.tripCode.orEmpty())
                        // Each field's text is passed to bindText right after it is set, so the
                        // fragment receives the same text the field now shows.
                        fragment.bindText(edtTripCode, edtTripCode.text)

                        edtPurposeCode.setText(businessTrip.purpose.orEmpty())
                        fragment.bindText(edtPurposeCode, edtPurposeCode.text)
                    }
                }
            }
            else -> Unit
        }
    }
}
