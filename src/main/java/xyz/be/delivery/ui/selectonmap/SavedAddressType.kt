/*
 * Saved address kinds, each paired with the display text in label.
 */
package xyz.be.delivery.ui.selectonmap

/** Types of saved addresses */
enum class SavedAddressType(val label: String) {
    HOME("Home"),
    WORK("Work")
}
