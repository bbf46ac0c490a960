/*
 * Renders one row of the suggestion list. The option at the given index becomes a Cell showing its
 * first value, with its second value as secondary text. Tapping the row runs a SelectOptionAction
 * that forwards that pair and the stored input text to the view model. The lazy item scope is
 * received but unused.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell

class FavOptionItem(
    private val options: List<Pair<String, String>>,
    private val focusManager: FocusManager,
    private val model: EditFAVViewModel,
    private val inputText: String,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within options or the lookup throws; for example, options [("A","B")]
        // with index 0 shows A and B and selects ("A","B") on tap.
        val option = options[index]
        val first = option.first
        val second = option.second
        val secondary = second.toString()
        // Row padding is 4dp above and below and none at the sides.
        Cell(
            Modifier
                .clickableOnce(
                    false,
                    null,
                    remember { MutableInteractionSource() },
                    SelectOptionAction(
                        focusManager = focusManager,
                        model = model,
                        inputText = inputText,
                        first = first,
                        second = second,
                    ),
                )
                .padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 4.dp,
                )
                .fillMaxWidth(),
            {},
            null,
            first,
            secondary,
        )
    }
}
