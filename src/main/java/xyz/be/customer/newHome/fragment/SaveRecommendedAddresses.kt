/*
 * Copies the full and recommended address lists from a response onto the shared user data,
 * replacing both fields; invoke forwards here.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.Data
import xyz.be.customer.newHome.model.RecommendAddressResponse

private object SaveRecommendedAddresses : (@JvmSuppressWildcards RecommendAddressResponse) -> Unit {
    fun saveRecommendedAddresses(response: RecommendAddressResponse) {
        // If there is no user data, the response is dropped without any effect.
        Data.getUserData()?.apply {
            userSavedAddresses = response.fullAddresses
            recommendAddressesInHome = response.recommendAddresses
        }
    }

    override fun invoke(p1: RecommendAddressResponse) {
        saveRecommendedAddresses(p1)
    }
}
