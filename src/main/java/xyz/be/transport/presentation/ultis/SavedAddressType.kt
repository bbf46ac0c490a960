/*
 * Each saved-address kind carries its capitalised label.
 */
package xyz.be.transport.presentation.ultis

/**
 * Type of saved address
 */
enum class SavedAddressType(val label: String) {
    HOME("Home"),
    WORK("Work")
}
