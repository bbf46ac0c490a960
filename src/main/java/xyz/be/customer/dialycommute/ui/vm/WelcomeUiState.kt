/*
 * UI state for a welcome screen; isShow stays null until it is decided.
 */
package xyz.be.customer.dialycommute.ui.vm

data class WelcomeUiState(
    val isShow: Boolean? = null,
    val title: String = "",
    val image: String = "",
    val descriptions: List<String> = emptyList(),
)
