/*
 * Suspends one frame, then calls bringIntoView, which itself suspends, so the caller resumes only
 * after that request returns.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.android.awaitFrame

// Waits for the next frame so layout is done before scrolling the field into view.
suspend fun bringIntoViewAfterFrame(requester: BringIntoViewRequester) {
    awaitFrame()
    requester.bringIntoView()
}
