/*
 * Holds this screen's state, which is only a loading flag.
 */
package xyz.be.transport.presentation.intro_book_for_other.uistate

data class IntroBookForOtherUiState(
    val isLoading: Boolean = false
)
