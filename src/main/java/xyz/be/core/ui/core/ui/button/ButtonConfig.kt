/*
 * Maps a button's type, state and size to Compose styling. buttonModifier builds the modifier
 * chain and uses hasBackground and hasBorder to decide whether to call backgroundColor and
 * borderColor. contentColor, heightForSize and orderContent supply the foreground colour, the
 * height and the child order. Every colour comes from the shared BeColor, and a DISABLE
 * state replaces every fill and stroke colour with the same rose value.
 */
package xyz.be.core.ui.core.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.ButtonSize.*
import xyz.be.core.ui.core.ui.button.ButtonState.*
import xyz.be.core.ui.core.ui.button.ButtonType.*

internal fun ButtonType.buttonModifier(
    buttonState: ButtonState,
    height: Int,
    width: Double?
): Modifier {
    var ret: Modifier = Modifier
    val hasBackground = hasBackground()
    val hasBorder = hasBorder()
    // A null width adds no width constraint, so the button takes the width of its content.
    if(width != null) {
        // Double.MAX_VALUE means "fill the available width"
        var modifier = ret.width(width.dp)
        // In this case the fixed-width modifier built on the line above is dropped, and
        // fillMaxWidth is used instead.
        if(width == Double.MAX_VALUE) modifier = ret.fillMaxWidth()
        ret = ret.then(modifier)
    }
    // The background is chained before the height and padding, so the rounded 8 dp fill also
    // covers the 12 dp side padding.
    if(hasBackground) ret = ret.then(
        Modifier
            .background(
                color = backgroundColor(buttonState),
                shape = RoundedCornerShape(8.dp)
            )
    )
    if (hasBorder) ret = ret.then(
        Modifier.border(
            width = 1.dp,
            color = borderColor(buttonState),
            shape = RoundedCornerShape(8.dp)
        )
    )
    // NUDE and LINK types have neither a background nor a border, so they get no fixed height and
    // no side padding.
    if (hasBorder || hasBackground) ret = ret.then(
        Modifier
            .height(height.dp)
            .padding(start = 12.dp, end = 12.dp, top = 0.dp, bottom = 0.dp)
    )
    return ret
}

/**
 * buttonModifier turns its height argument into dp, so M given as that height yields a 32 dp tall
 * button.
 */
internal fun ButtonSize.heightForSize(): Int {
    return when(this) {
        L -> 40
        M -> 32
        S -> 24
    }
}

/**
 * Only types whose hasBackground is true have a colour here. For any other type this throws
 * NotFoundException, unless the state is DISABLE, which returns before the type is checked.
 * buttonModifier calls this only when hasBackground is true.
 */
internal fun ButtonType.backgroundColor(buttonState: ButtonState): Color {
    if(buttonState == DISABLE) return BeColor.colorRose
    return when(this) {
        PRIMARY -> BeColor.colorAmber
        PRIMARY_DANGER -> BeColor.colorDarkRed
        SECONDARY -> BeColor.colorBlush
        SECONDARY_DANGER -> BeColor.colorBlush
        else -> throw android.content.res.Resources.NotFoundException("not implement yet")
    }
}

/**
 * Works like backgroundColor, but for strokes: only the two TERTIARY types, the only ones whose
 * hasBorder is true, resolve to a colour.
 */
internal fun ButtonType.borderColor(buttonState: ButtonState): Color {
    if(buttonState == DISABLE) return BeColor.colorRose
    return when(this) {
        TERTIARY -> BeColor.colorSlate
        TERTIARY_DANGER -> BeColor.colorDarkRed
        else -> throw android.content.res.Resources.NotFoundException("not implement yet")
    }
}
internal fun ButtonType.contentColor(state: ButtonState): Color {
    // PRESS and DISABLE give every type the same muted colour, while DEFAULT and LOADING use the
    // per-type colour.
    return if(state != PRESS && state != DISABLE) {
        when(this) {
            PRIMARY -> BeColor.colorTeal
            PRIMARY_DANGER -> BeColor.colorWhite
            SECONDARY -> BeColor.colorTeal
            SECONDARY_DANGER -> BeColor.colorDarkRed
            TERTIARY_DANGER -> BeColor.colorDarkRed
            TERTIARY -> BeColor.colorSlate
            NUDE_DANGER -> BeColor.colorDarkRed
            NUDE -> BeColor.colorTeal
            LINK_DANGER -> BeColor.colorDarkRed
            LINK -> BeColor.colorSlate
        }
    } else {
        BeColor.colorStone
    }
}

internal fun ButtonType.hasBackground(): Boolean {
    return when(this) {
        PRIMARY -> true
        PRIMARY_DANGER -> true
        SECONDARY -> true
        SECONDARY_DANGER -> true
        TERTIARY_DANGER -> false
        TERTIARY -> false
        NUDE_DANGER -> false
        NUDE -> false
        LINK_DANGER -> false
        LINK -> false
    }
}

internal fun ButtonType.hasBorder(): Boolean {
    return when(this) {
        PRIMARY -> false
        PRIMARY_DANGER -> false
        SECONDARY -> false
        SECONDARY_DANGER -> false
        TERTIARY_DANGER -> true
        TERTIARY -> true
        NUDE_DANGER -> false
        NUDE -> false
        LINK_DANGER -> false
        LINK -> false
    }
}

internal fun orderContent(icon: (@Composable () -> Unit)?, text: (@Composable () -> Unit)?, iconFirst: Boolean): List<@Composable () -> Unit> {
    val listTextIcon = arrayListOf<(@Composable () -> Unit)?>(
        text,
        icon
    ).filterNotNull()

    // Text comes first by default. iconFirst reverses the order, so with both present the icon
    // comes before the text, and a single item or an empty list stays as it is.
    return if(iconFirst) listTextIcon.asReversed() else listTextIcon
}
