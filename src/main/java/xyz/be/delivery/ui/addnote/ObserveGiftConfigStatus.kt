/*
 * Collects gift config statuses with the no-op collector, suspending until the flow ends.
 */
package xyz.be.delivery.ui.addnote

internal suspend fun AddNoteFragment.observeGiftConfigStatus() {
    tripViewModel().addInfoStateFlow.collect(GiftConfigStatusCollector)
}
