/*
 * Hands the list and the column count to BeTable and renders each item as a labelled radio row
 * followed by caller content. The caller owns the selection: onChecked reports each item's state,
 * onSelect is told which item was tapped, and onDisplay supplies the label.
 */
package xyz.be.core.ui.core.ui.v3.foundation.radiobutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.delivery.ui.main.revamp.core.ui.table.BeTable

@Composable
fun <T> RadioListV2(
    list: List<T>,
    onDisplay: (T) -> String,
    onChecked: (T) -> Boolean,
    modifier: Modifier,
    columns: Int = 2,
    content: @Composable (T) -> Unit = { },
    onSelect: ((T) -> Unit)? = null
) = BeTable(
    columns = columns,
    list = list,
    modifier = modifier
) { item ->
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row is the tap target and carries radio-button semantics. If onSelect is null,
        // the row still reads as selectable, but a tap does nothing.
        Row(
            modifier = Modifier
                .selectable(
                    selected = onChecked(item),
                    role = Role.RadioButton,
                    onClick = {
                        onSelect?.invoke(item)
                    }
                )
                .padding(end = 16.dp)
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = onDisplay(item),
                modifier = Modifier.weight(1f),
                style = BeTypograpphyV3.body.regularLarge
            )
            // Padding on an empty Spacer applies to every side, so it reserves 10 dp each way
            // between the label and the button.
            Spacer(Modifier.padding(10.dp))
            // The button gets no click handler of its own, so selection goes only through the
            // row's selectable. onChecked is called again here to get the button's state.
            BeRadioButton(
                selected = onChecked(item),
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = BeColorV3.textColor.primary,
                    unselectedColor = BeColorV3.neutral.neutral400,
                )
            )
        }
        // Caller content sits below the row in the same column, once per item, and by default
        // draws nothing.
        content(item)
    }
}
