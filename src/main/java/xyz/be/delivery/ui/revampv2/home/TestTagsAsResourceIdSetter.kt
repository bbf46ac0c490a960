/*
 * Semantics block that exposes Compose test tags in its subtree as resource IDs for UI automation
 * tools.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val TestTagsAsResourceIdSetter: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
