/*
 * Wraps a nullable RegistrationSuccessDTO under data, so callers must check for null.
 */
package xyz.be.data.remote.dto

data class ShopClubRegisterSuccessResponse(
    val data: xyz.be.data.remote.dto.RegistrationSuccessDTO?
)
