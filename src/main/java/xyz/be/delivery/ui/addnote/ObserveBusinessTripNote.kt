/*
 * Collects business trip note statuses into the fragment's fields until the flow ends.
 */
package xyz.be.delivery.ui.addnote

internal suspend fun AddNoteFragment.observeBusinessTripNote() {
    tripViewModel().businessTripNoteStatus.collect(BusinessTripNoteCollector(this))
}
