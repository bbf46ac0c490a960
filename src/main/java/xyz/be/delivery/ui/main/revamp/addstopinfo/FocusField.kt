/*
 * Holds one independent Boolean focus flag each for name, phone, cod and weight.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

data class FocusField(
    val name: Boolean,
    val phone: Boolean,
    val cod: Boolean,
    val weight: Boolean,
)
