/*
 * Wraps one nullable ShopClubRegisterDataDTO under data, so callers must handle its absence.
 */
package xyz.be.data.remote.dto

data class ShopClubRegisterResponse(
    val data: ShopClubRegisterDataDTO?
)
