/*
 * Compose test tags for the delivery screens: the tag names the node for UI tests (and, where the
 * screen turns testTagsAsResourceId on, for the view hierarchy).
 */
package xyz.be.delivery.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

fun Modifier.withTestTag(tag: String): Modifier = testTag(tag)
