/*
 * Wraps one nullable ConfigDTO, so callers must handle its absence.
 */
package xyz.be.data.remote.dto

data class PadConfigResponseV2(
    val data: ConfigDTO?
)
