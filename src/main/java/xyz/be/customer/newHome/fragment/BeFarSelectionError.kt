/*
 * Holds an error code and message for far selection.
 */
package xyz.be.customer.newHome.fragment

data class BeFarSelectionError(
    val code: Int,
    val message: String
)
