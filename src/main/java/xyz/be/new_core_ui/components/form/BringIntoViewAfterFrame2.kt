/*
 * Waits one frame so layout is done, then asks the requester to scroll its content into view.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.android.awaitFrame

suspend fun bringIntoViewAfterFrame2(requester: BringIntoViewRequester) {
    awaitFrame()
    requester.bringIntoView()
}
