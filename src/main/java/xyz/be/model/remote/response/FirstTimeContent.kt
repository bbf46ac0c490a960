/*
 * Response data for titled content with a link, plus a main title and its description items; all
 * fields default to null.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(0)
data class FirstTimeContent(
    val title: String? = null,
    val headline: String? = null,
    val description: String? = null,
    val url: String? = null,
    val mainTitle: String? = null,
    val mainDescription: List<MainDescriptionItem>? = null,
)
