/*
 * Holds three optional icon strings, one each for the selected, deselected and disabled states.
 */
package xyz.be.data.remote.dto

data class TierServiceIcon(
    val deselected: String?,
    val disabled: String?,
    val selected: String?
)
