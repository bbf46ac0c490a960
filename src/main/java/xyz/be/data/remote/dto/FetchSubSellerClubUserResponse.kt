/*
 * Wraps a single nullable list of untyped entries in its data field.
 */
package xyz.be.data.remote.dto

data class FetchSubSellerClubUserResponse(val data: List<Any>?)
