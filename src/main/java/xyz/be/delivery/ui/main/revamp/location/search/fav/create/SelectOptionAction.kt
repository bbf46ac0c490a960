/*
 * Click action for one suggested option: it clears focus, then reports the option to the view
 * model as a NAME input together with the typed text.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType

internal class SelectOptionAction(
    private val focusManager: FocusManager,
    private val model: EditFAVViewModel,
    private val inputText: String,
    private val first: String,
    private val second: String,
) : Function0<Unit> {
    override operator fun invoke() {
        focusManager.clearFocus()
        // inputText is the value captured when this action was built, not a live read of the
        // field.
        this@SelectOptionAction.model.onSelectedOptionText(
            inputText,
            InputType.NAME,
            Pair(
                first = first,
                second = second,
            ),
        )
    }
}
