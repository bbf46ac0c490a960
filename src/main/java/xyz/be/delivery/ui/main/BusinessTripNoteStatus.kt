/*
 * Holds the business-trip note result: None, or Success carrying a BusinessTripNote.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.delivery.BusinessTripNote

sealed class BusinessTripNoteStatus {
    object None : BusinessTripNoteStatus()
    data class Success(val data: BusinessTripNote) : BusinessTripNoteStatus()
}
