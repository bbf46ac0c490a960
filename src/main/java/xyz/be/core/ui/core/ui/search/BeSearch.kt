/*
 * Renders a rounded, blush-coloured search bar made of a 24×24 search icon followed by a
 * single-line editable text field, both centred vertically in a Row. The field is fully
 * controlled: the caller holds the text in value and receives every edit, including clearing,
 * through onChange.
 */
package xyz.be.core.ui.core.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.input.BeTextField
import xyz.be.customer.R

@Composable
fun BeSearch(
    value: String,
    hint: String?,
    keyboardOptions: KeyboardOptions,
    onChange: (String) -> Unit
) {
    // The clip comes before the background so the colour is cut to the 10dp rounded corners.
    // Height 40dp minus 8dp padding on each side leaves 24dp of content, which is exactly the
    // icon's height.
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .clip(RoundedCornerShape(10.0.dp))
            .testTag("search_box")
            .background(BeColor.colorBlush)
            .height(40.0.dp)
            .padding(8.0.dp)
    ) {
        beImage(
            drawable = R.drawable.places_ic_search,
            width = 24,
            height = 24,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        BeTextField(
            maxLines = 1,
            value = value,
            placeHolder = hint ?: "",
            keyboardOptions = keyboardOptions,
            onValueChange = { s -> onChange(s) },
            onClear = { onChange("") },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 12.0.dp)
        )
    }
}
