/*
 * Builds a searchable Compose dialog on top of BeDialogV3, and subclasses supply the title, hint,
 * modifier and item content. renderDialog collects the model's result, query and uiConfig flows
 * and passes them to BeDialogV2UI. It also wires query edits, closing and item clicks back to the
 * model. Once the view starts, close events from viewModel call onDismissRequest and then dismiss.
 * BeDialogV2UI draws the panel: a header with a close action, an optional divider and search
 * field, then a body chosen from BeDialogState, each item of a successful result drawn by the
 * caller's holder lambda.
 */
package xyz.be.core.ui.widget.dialogv2

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.appbar.BeDialogHeader
import xyz.be.core.ui.core.ui.search.BeSearch
import xyz.be.customer.R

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
    override fun BeDialogV3UI(viewModel: BeDialogV2Model<T>) {
        renderDialog(viewModel)
    }

    @Composable
    fun renderDialog(model: BeDialogV2Model<T>) {
        // Each flow is collected with the lifecycle, so a new emission recomposes the dialog.
        val result by model.state.collectAsStateWithLifecycle()
        val query by model.queryFlow.collectAsStateWithLifecycle()
        val uiConfig by model.uiConfigFlow.collectAsStateWithLifecycle()
        BeDialogV2UI(
            modifier = getModifier(),
            title = title(),
            onChange = model::onChange,
            onClose = model::onClose,
            valueSearch = query,
            hint = searchHint(),
            state = result,
            config = uiConfig,
            holder = { t -> @Suppress("UNCHECKED_CAST") dialogContent(t as T, model::onResultSelected) },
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

/**
 * holder receives items typed as Any, so the caller must cast them to its own item type.
 * contentPadding is passed only to the header; the search field and the list get no padding from
 * here.
 */
@Composable
fun BeDialogV2UI(
    modifier: Modifier,
    title: String,
    valueSearch: String,
    hint: String?,
    state: BeDialogState<List<Any>>,
    onChange: (String) -> Unit,
    onClose: () -> Unit,
    keyboardOptions: KeyboardOptions? = KeyboardOptions.Default,
    config: BeDialogUIConfig,
    contentPadding: PaddingValues? = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
    holder: @Composable (item: Any) -> Unit
) {
    // The caller's modifier is chained after the clip, so a background it adds is also clipped to
    // the rounded top corners.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .defaultMinSize(minHeight = (LocalConfiguration.current.screenHeightDp * 0.4).dp)
            .clip(shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BeDialogHeader(
            title = title,
            padding = contentPadding ?: PaddingValues(horizontal = 0.dp, vertical = 12.dp),
            onClose = onClose
        )

        // The 1dp divider is drawn unless the config hides it.
        if (!config.hideLineHeaderBar) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColor.colorBlush)
                    .height(height = 1.dp)
            )
        }

        if (!config.hideSearch) {
            BeSearch(
                value = valueSearch,
                hint = hint,
                keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
                onChange = onChange
            )
        }

        // States other than Loading and Success draw nothing below the search field.
        when (state) {
            BeDialogState.Loading -> {
                ListSkeletonLoading(count = 3)
            }

            is BeDialogState.Success -> {
                LazyColumn {
                    // Each element of state.value goes to holder in list order, with no key, so
                    // rows are tracked by position.
                    items(state.value) { item ->
                        holder.invoke(item)
                    }

                    // Empty-result message shown below the (empty) list
                    item {
                        // The trailing slot is always added to the list, but it only shows text
                        // when the list has no items.
                        if (state.value.isEmpty()) {
                            Text(
                                modifier = Modifier.padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 0.dp),
                                text = stringResource(R.string.calling_code_bottom_sheet_empty_result),
                                style = BeTypography.bodyMedium.copy(
                                    color = BeColor.colorTeal
                                )
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
