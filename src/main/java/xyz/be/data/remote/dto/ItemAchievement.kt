/*
 * One achievement badge of a driver: its texts, icon and background colour.
 */
package xyz.be.data.remote.dto

data class ItemAchievement(
    val backgroundColor: String?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
