/*
 * Stateless singleton semantics block that sets testTagsAsResourceId to true, so test tags in that
 * subtree are exposed as Android resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.new_core_ui.components.form

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagsAsResourceId2: (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
