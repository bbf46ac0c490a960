/*
 * Wraps an optional list whose elements are untyped, so callers must check each element's type.
 */
package xyz.be.data.remote.dto

data class RecentResponse(
    val orderDTOS: List<Any?>?,
)
