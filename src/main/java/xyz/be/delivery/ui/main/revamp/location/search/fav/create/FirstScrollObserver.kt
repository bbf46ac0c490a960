/*
 * Suspends while collecting first-scroll states, passes each Execute state to the screen's view
 * model through makeFirstScroll, and ignores every other state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState

internal suspend fun observeFirstScroll(
    editViewModel: EditFAVViewModel,
    screen: CreateFAVScreen
) {
    screen.apply {
        editViewModel.firstScroll
            .collect {
                when (it) {
                    is FirstScrollState.Execute -> {
                        accessEditViewModel.makeFirstScroll(it)
                    }

                    else -> {}
                }
            }
    }
}
