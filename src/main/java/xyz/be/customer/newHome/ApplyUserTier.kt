/*
 * Saves a fetched user tier response into the shared Data holder.
 */
package xyz.be.customer.newHome

import xyz.be.customer.Data
import xyz.be.customer.retrofit.model.UserTierNameResponse

/**
 * Stores the fetched user tier in [Data].
 */
internal suspend fun applyUserTier(response: UserTierNameResponse) {
    Data.updateTierInfo(response)
}
