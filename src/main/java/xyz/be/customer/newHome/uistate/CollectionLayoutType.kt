/*
 * Layout kinds for a collection, each paired with a fixed string value.
 */
package xyz.be.customer.newHome.uistate

enum class CollectionLayoutType(val value: String) {
    GRID_VIEW("grid_view"),
    LIST_VIEW("list_view"),
    HORIZONTAL("horizontal_view"),
    UNKNOWN(""),
}
