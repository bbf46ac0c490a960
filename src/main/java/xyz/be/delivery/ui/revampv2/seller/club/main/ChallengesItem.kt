/*
 * Renders the challenges section only when challenges loaded successfully with non-null data.
 * Three handler objects connect ChallengeUI's click, toggle and select callbacks to the view
 * model. All other states, and a Success whose data is null, draw nothing.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.ChallengeUI

class ChallengesItem(
    val listState: LazyListState,
    val challengesState: State<ChallengesStateV2>,
    val viewModel: ShopClubViewModel,
) {
    @Composable
    fun renderChallenges(item: LazyItemScope){
        when (val state = challengesState.value) {
            is ChallengesStateV2.Success -> {
                val challenges = state.data
                // Success can carry null data, and that case is treated as no content rather than
                // passed to ChallengeUI.
                if (challenges != null) {
                    ChallengeUI(
                        state = listState,
                        data = challenges,
                        onAccept = ChallengeClickHandler(viewModel)::onChallengeClick,
                        onToggle = ChallengeToggleHandler(viewModel),
                        onClick = ChallengeSelectHandler(viewModel)::onChallengeSelected,
                    )
                }
            }
            else -> {}
        }
    }
}
