/*
 * The trailing marker shown on a suggestion: an up arrow, a down arrow, saved, or none.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class SuggestionTrailingType {
    Arrow_Up,
    Arrow_Down,
    Saved,
    None
}
