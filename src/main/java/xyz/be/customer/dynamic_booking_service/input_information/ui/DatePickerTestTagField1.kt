/*
 * Semantics block for the date picker's first field that enables testTagsAsResourceId, exposing
 * test tags as resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DatePickerTestTagField1: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
