/*
 * Collapses the contact suggestions when focus is lost; gaining focus changes nothing.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun AddStopInfoModel.onFocusFor(isFocused: Boolean) {
    if (!isFocused) {
        setSuggestContactExpanded(false)
    }
}
