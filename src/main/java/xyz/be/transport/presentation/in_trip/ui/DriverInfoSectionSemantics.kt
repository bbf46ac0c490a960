/*
 * A semantics object for the driver info section that turns on testTagsAsResourceId, so its test
 * tags appear as resource IDs.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object DriverInfoSectionSemantics: (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(value: SemanticsPropertyReceiver) {
        value.testTagsAsResourceId = true
    }
}
