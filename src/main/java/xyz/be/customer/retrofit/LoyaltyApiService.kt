/*
 * Declares the tier lookup; with no return type and a Callback parameter, Retrofit 1 runs it
 * asynchronously.
 */
package xyz.be.customer.retrofit

import androidx.annotation.Keep
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.POST
import xyz.be.customer.home.models.UserHistoryBody
import xyz.be.customer.retrofit.model.UserTierNameResponse

@Keep
interface LoyaltyApiService {
    @POST("/api/user/get-tier-name")
    fun getUserTierName(
        @Body request: UserHistoryBody,
        callback: Callback<UserTierNameResponse>
    )
}
