/*
 * Koin definition function that yields the CleverTap client, made through CleverTapAPI.getDefaultInstance from the
 * Android context the Koin application was started with.
 */
package xyz.be.customer.app

import com.clevertap.android.sdk.CleverTapAPI
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CleverTapDefinition : (Scope, ParametersHolder) -> CleverTapAPI {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CleverTapAPI  =
        CleverTapAPI.getDefaultInstance(scope.androidContext())!!
}
