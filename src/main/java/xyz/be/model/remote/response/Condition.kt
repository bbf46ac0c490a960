/*
 * Holds a condition's titles, link, text and description items, each optional and null by default.
 */
package xyz.be.model.remote.response

data class Condition(
    val conditionTitle: String? = null,
    val link: String? = null,
    val text: String? = null,
    val mainTitle: String? = null,
    val mainDescription: List<MainDescriptionItem>? = null
)
