/*
 * Pairs a group identifier with a speed value; both are non-null.
 */
package xyz.be.data.remote.dto

data class SpeedConfigOption(
    val groupId: String,
    val speed: Int
)
