/*
 * Draws a text label in the body text style, with an optional dark red " *" marker after it; when
 * no color or modifier is given, it uses the palette text color and a plain Modifier.
 */
package xyz.be.core.ui.core.ui.caption

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3

@Composable
fun Caption(label: String, required: Boolean = false, modifier: Modifier? = null, color: Color? = null) {
    val builder = AnnotatedString.Builder()
    builder.apply {
        append(label)
        // The asterisk gets its own span so that only the marker turns dark red, for example
        // "Name" becomes "Name *".
        if(required) {
            withStyle(style = SpanStyle(
                color = BeColor.colorDarkRed)) {
                append(" *")
            }
        }
    }
    Text(
        builder.toAnnotatedString(),
        style = BeTypograpphyV3.body.regularSmall.copy(
            color = color ?: BeColorV3.textColor.secondary
        ),
        modifier = modifier ?: Modifier
    )
}
