/*
 * The display states of a suggestion list: collapsed, expanded, showing more, or none.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class SuggestExpandType {
    COLLAPSE,
    EXPAND,
    MORE,
    NONE
}
