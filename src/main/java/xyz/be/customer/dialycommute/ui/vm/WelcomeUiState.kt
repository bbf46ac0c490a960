/*
 * UI state for a welcome screen; isShow stays null until it is decided.
 */
package xyz.be.customer.dialycommute.ui.vm

import xyz.be.core.data.models.dailycommute.DescriptionWelcome

data class WelcomeUiState(
    val isShow: Boolean? = null,
    val title: String = "",
    val image: String = "",
    val descriptions: List<DescriptionWelcome> = emptyList(),
)
