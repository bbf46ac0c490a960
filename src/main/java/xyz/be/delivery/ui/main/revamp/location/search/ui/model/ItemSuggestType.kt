/*
 * Three suggestion item kinds; exhaustive when expressions must handle each one.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class ItemSuggestType {
    CHA, CON, DOC_THAN
}
