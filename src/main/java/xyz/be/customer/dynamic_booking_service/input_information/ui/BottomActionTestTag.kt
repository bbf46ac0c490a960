/*
 * Semantics block that sets testTagsAsResourceId, so test tags in this subtree appear as resource
 * IDs to UI Automator.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val BottomActionTestTag: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
