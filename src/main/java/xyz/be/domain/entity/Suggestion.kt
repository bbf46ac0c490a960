/*
 * Models address suggestions as a sealed interface; Main carries non-null address texts, ids,
 * distances, provider and flags.
 */
package xyz.be.domain.entity

/**
 * Sealed, so a when over its variants can be exhaustive without an else branch.
 */
sealed interface Suggestion{
    data class Main(
        val id: String,
        val address: String,
        val addressName: String,
        val placeId: String,
        val iconUrl: String,
        val distance: Int,
        val source: String,
        val distanceMeters: Int,
        val children: List<Main>,
        val disable: Boolean,
        val message: String,
        val provider: PadLocationSource,
        val use2025: Boolean,
        val addressSecondary: String,
        val addressNameSecondary: String,
        val searchDisplayAddress: String,
        val searchDisplayAddressSecondary: String
    ):Suggestion
}
