/*
 * An error of the plans screens to show in a dialog: its title and text. Both empty means there
 * is nothing to show.
 */
package xyz.be.customer.dialycommute.ui.vm

data class ErrorState(
    val title: String = "",
    val subtitle: String = "",
)
