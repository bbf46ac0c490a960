/*
 * Display text for one side of a delivery, with every text field non-null.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class InputModel(
    val sender: Boolean,
    val name: String,
    val phone: String,
    val addressName: String,
    val address: String,
) {
    val isSender: Boolean get() = sender
}
