/*
 * Turns home page data into UI values. A PageStatus picks a three-stop gradient, and a session
 * Result becomes a PadHomeParallelState whose missing fields are empty strings, not nulls.
 */
package xyz.be.delivery.ui.revampv2.home.ui

import androidx.compose.ui.graphics.Color
import xyz.be.data.remote.dto.PadSessionResponse
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.data.remote.dto.Session
import xyz.be.utils.Result

/**
 * Every status gives stops at offsets 0, 0.76 and 1. The when is used as an expression, so each
 * status must have a branch.
 */
fun PageStatus.getGradientStops(): Array<Pair<Float, Color>> {
    return when (this) {
         PageStatus.ON_GOING   -> arrayOf(
            0f to Color(0xFF61C0FF),
            0.76f to Color(0x4061C0FF),
            1f to Color(0x0061C0FF)
        )
         PageStatus.DEFAULT -> arrayOf(
            0f to Color(0xFFFFC40C),
            0.76f to Color(0x40FFD658),
            1f to Color(0x00FFF9E5)
        )
         PageStatus.ERROR -> arrayOf(
            0f to Color(0xFFFBE2E2),
            0.76f to Color(0x40FBE2E2),
            1f to Color(0x00FBE2E2)
        )
         PageStatus.LOADING -> arrayOf(
            0f to Color(0xFFFED4AE),
            0.76f to Color(0x40FED4AE),
            1f to Color(0x00FED4AE)
        )
    }
}

fun toParallelState(result: Result<PadSessionResponse>): PadHomeParallelState {
    return when (result) {
        is Result.Success -> {
            // Null entries are removed first, so a list that starts with null still uses the first
            // real session.
            val sessions = result.data.sessions?.filterIsInstance<Session>() ?: emptyList()
            val session = sessions.getOrNull(0)
            // With no session, image and title are empty. With two sessions, sessionTime is empty
            // while image and title still come from the first.
            PadHomeParallelState.Success(
                PadHomeParallel(
                    image = session?.image ?: "",
                    title = if (session == null) "" else result.data.title ?: "",
                    sessionTime = if (sessions.size > 1) "" else session?.statusText ?: ""
                )
            )
        }
        is Result.Error -> PadHomeParallelState.Error(result.throwable)
    }
}
