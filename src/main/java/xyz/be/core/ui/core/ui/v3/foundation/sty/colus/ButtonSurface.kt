/*
 * Holds the color sets for four button styles as subclasses of one sealed type, so a `when` over
 * ButtonSurface must cover all four. Every subclass inherits the same baseColor, and each
 * subclass's own colors are getters that build a new Color on every read.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.colus

import androidx.compose.ui.graphics.Color

sealed class ButtonSurface {
    val baseColor: Color = Color(0xFFF2F3F4)

    class primary : ButtonSurface() {
        val background: Color get() = Color(0xFFFFC40C)
        val foreground: Color get() = Color(0xFFDBA208)
    }

    class secondary : ButtonSurface() {
        val background: Color get() = Color(0xFFE6E8EA)
        val foreground: Color get() = Color(0xFFCFD2D4)
    }

    class invert : ButtonSurface() {
        val background: Color get() = Color(0xFFFFFFFF)
        val foreground: Color get() = Color(0xFFF2F3F4)
    }

    class ghost : ButtonSurface() {
        /**
         * ghost has a border instead of a background, so code that reads background must first
         * narrow to one of the other three subclasses.
         */
        val border: Color get() = Color(0xFFFFFFFF)
        val foreground: Color get() = Color(0xFFE6E8EA)
    }
}
