/*
 * A PadHomeEvent raised when a shared delivery form fails validation; it carries the error texts
 * and image that the form detail screen shows.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class ValidFormError(
    val errorTitle: String,
    val errorMessage: String,
    val imgError: String,
) : PadHomeEvent()
