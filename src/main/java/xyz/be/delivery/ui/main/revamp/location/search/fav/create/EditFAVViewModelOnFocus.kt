/*
 * Collapses the suggestion list when the input loses focus; gaining focus leaves it as it is.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun onFocusEffect(focused: Boolean, model: EditFAVViewModel) {
    if (!focused) {
        model.onSuggestionExpanded(false)
    }
}
