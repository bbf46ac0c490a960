/*
 * Empty-string defaults make the top bar show neither image.
 */
package xyz.be.customer.newHome.viewHolders.compose

data class TopBarUiState(
    val title: String = "",
    val tierImageUrl: String = "",
    val weatherImageUrl: String = ""
)
