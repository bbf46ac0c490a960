/*
 * Builds a searchable Compose dialog on top of BeDialogV3, and subclasses supply the title, hint,
 * modifier and item content. renderDialog collects the model's result, query and uiConfig flows
 * and passes them to BeDialogV2UI. It also wires query edits, closing and item clicks back to the
 * model. Once the view starts, close events from viewModel call onDismissRequest and then dismiss.
 */
package xyz.be.core.ui.widget.dialogv2

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

abstract class BeDialogV2<T : Any> : BeDialogV3<BeDialogV2Model<T>>() {

    /**
     * Renders one value, and the second argument is the click callback, which renderDialog binds
     * to model::onItemClick.
     */
    abstract val dialogContent: @Composable (value: T, onResultSelected: (value: T) -> Unit) -> Unit
    abstract val title: @Composable () -> String
    abstract val searchHint: @Composable () -> String
    abstract fun onDismissRequest()
    @Composable abstract fun getModifier(): Modifier
    /**
     * Defaults to 12dp at top and bottom with no side padding, and a subclass can override it.
     */
    open val contentPadding: PaddingValues
        get() = PaddingValues(
            vertical = 12.dp, horizontal = 0.dp
        )
    @Composable
    override fun BeDialogV3UI(beDialogV2Model: BeDialogV2Model<T>) {
        renderDialog(beDialogV2Model)
    }

    @Composable
    fun renderDialog(model: BeDialogV2Model<T>) {
        // Each flow is collected with the lifecycle, so a new emission recomposes the dialog.
        val result by model.result.collectAsStateWithLifecycle()
        val query by model.query.collectAsStateWithLifecycle()
        val uiConfig by model.uiConfig.collectAsStateWithLifecycle()
        BeDialogV2UI(
            modifier = getModifier(),
            title = title(),
            emitQuery = model::onChange,
            dismiss = model::onClose,
            value = query,
            hint = searchHint(),
            state = result,
            ui = uiConfig,
            dialogContent = { t ->  dialogContent(t, model::onItemClick)},
            keyboardOptions = KeyboardOptions.Default,
            contentPadding = contentPadding
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside launch, this refers to the coroutine scope, so self keeps a reference to the
        // dialog.
        val self = this
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                viewModel.closeEvents.collect {
                    // On every close event, onDismissRequest runs before dismiss.
                    self.onDismissRequest()
                    self.dismiss()
                }
            }
        }
    }
}
