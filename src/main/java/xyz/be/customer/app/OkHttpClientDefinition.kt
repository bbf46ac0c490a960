/*
 * Koin definition that builds an OkHttpClient whose builder is given the CustomInterceptor
 * resolved from the scope, so that interceptor must be registered before the client is requested.
 */
package xyz.be.customer.app

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.utils.CustomInterceptor

internal object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(scope.get<CustomInterceptor>())
            .build()
}
