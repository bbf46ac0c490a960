/*
 * Holds title, headline, description, url and main title strings, plus an untyped main description
 * list.
 */
package xyz.be.data.remote.dto

data class FirstTimeContentDTO(
    val title: String?,
    val headline: String?,
    val description: String?,
    val url: String?,
    val mainTitle: String?,
    val mainDescription: List<Any>?
)
