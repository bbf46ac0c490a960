/*
 * Declares the payment-options call; the token is passed explicitly because RestClient builds this
 * service without an interceptor.
 */
package xyz.be.customer.retrofit

import androidx.annotation.Keep
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.POST
import xyz.be.customer.home.models.PaymentOptionBody

@Keep
interface NewPaymentApiService {
    @POST("/display_payment_matrix")
    fun getPaymentOptions(
        @Header("access_token") accessToken: String,
        @Body request: PaymentOptionBody
    ): Response
}
