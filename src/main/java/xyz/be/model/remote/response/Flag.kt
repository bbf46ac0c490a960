/*
 * Moshi-mapped response holding one optional integer id, read by FlagJsonAdapter.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(1)
data class Flag(
    val id: Int?,
)
