/*
 * Groups three nullable strings, one each for the selected, deselected and disabled states.
 */
package xyz.be.data.remote.dto

data class BookingServiceIconDTO(
    val selected: String?,
    val deselected: String?,
    val disabled: String?
)
