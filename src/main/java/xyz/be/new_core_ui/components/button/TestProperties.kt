/*
 * Semantics keys that let UI tests read a button's test tag and enabled flag.
 */
package xyz.be.new_core_ui.components.button

import androidx.compose.ui.semantics.SemanticsPropertyKey

object TestProperties {
    val testTagKey = SemanticsPropertyKey<String>("TestTag")
    val isEnableKey = SemanticsPropertyKey<Boolean>("IsEnable")
}
