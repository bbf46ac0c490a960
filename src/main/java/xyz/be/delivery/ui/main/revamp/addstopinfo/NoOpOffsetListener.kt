/*
 * Offset listener that accepts any position and does nothing with it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.geometry.Offset

private object NoOpOffsetListener : (Offset) -> Unit {
    override fun invoke(value: Offset) = Unit
}
