/*
 * Surface colours the add-stop screen reads: the bottom bar and the contact-suggestion dropdown
 * are drawn on plain white.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.graphics.Color
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.v3.foundation.sty.colus.Surface

val BeColor.colorSurface: Color get() = colorWhite
val Surface.extended: Color get() = BeColor.colorWhite
