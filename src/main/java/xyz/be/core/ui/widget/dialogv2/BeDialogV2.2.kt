/*
 * Builds a dialog panel as a vertical column with rounded top corners: a header with a close
 * action, then an optional divider and an optional search field, then a body chosen from
 * BeDialogState. The caller owns the search text and the list data. Edits flow out through
 * onChange, and the caller passes in a new valueSearch and state. Each item in a successful result
 * is drawn by the caller's holder lambda.
 */
package xyz.be.core.ui.widget.dialogv2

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.appbar.BeDialogHeader
import xyz.be.core.ui.core.ui.search.BeSearch
import xyz.be.customer.R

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
    state: BeDialogState,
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
            contentPadding = contentPadding,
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
                search = valueSearch,
                placeholder = hint,
                keyboardOptions = keyboardOptions,
                onValueChange = onChange
            )
        }

        // States other than Loading and Success draw nothing below the search field.
        when (state) {
            BeDialogState.Loading -> {
                ListSkeletonLoading(itemCount = 3)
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
