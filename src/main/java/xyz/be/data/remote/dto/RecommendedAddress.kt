/*
 * Holds a map coordinate with its base and saved address text, compared by reference.
 */
package xyz.be.data.remote.dto

class RecommendedAddress(
    val latitude: Double,
    val longitude: Double,
    val baseAddress: String,
    val savedAddress: String
)
