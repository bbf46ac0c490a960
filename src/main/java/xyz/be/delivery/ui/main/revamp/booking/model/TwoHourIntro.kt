/*
 * Holds intro texts and a URL; mainTitle and mainDescription are optional and default to null.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class TwoHourIntro(
    val title: String,
    val headline: String,
    val description: String,
    val url: String,
    val mainTitle :String? = null,
    val mainDescription :List<MainDescriptionItem>? = null
)
