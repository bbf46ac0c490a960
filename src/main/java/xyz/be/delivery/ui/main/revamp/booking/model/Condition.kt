/*
 * Only mainTitle and mainDescription may be null; the title, link and text are always required.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class Condition(
    val conditionTitle: String,
    val link: String,
    val text: String,
    val mainTitle: String?,
    val mainDescription: List<MainDescriptionItem>?,
)
