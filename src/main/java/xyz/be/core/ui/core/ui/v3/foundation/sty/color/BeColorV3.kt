/*
 * Groups every color palette into one object, each built once with no arguments, so callers read
 * tokens as BeColorV3.primary.yellow500 and the like.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import xyz.be.core.ui.core.ui.v3.foundation.sty.colus.IconColor
import xyz.be.core.ui.core.ui.v3.foundation.sty.colus.Surface
import xyz.be.core.ui.core.ui.v3.foundation.sty.colus.TextColor
import xyz.be.core.ui.core.ui.v3.foundation.sty.colus.ThemeColor

object BeColorV3 {
    /** The object itself, for callers that read it as a singleton instance. */
    val instance: BeColorV3 get() = this

    val primary = Primary()
    val neutral = neutral()
    val extended = extended()
    val standard = standard()
    val surface = Surface()
    val textColor = TextColor()
    /** The text colours, under the shorter name some callers use. */
    val text: TextColor get() = textColor
    val iconColor = IconColor()
    val themeColor = ThemeColor()
    val background = Background()
    val content = Content()
}
