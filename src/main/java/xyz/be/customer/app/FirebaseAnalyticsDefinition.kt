/*
 * Provides FirebaseAnalytics to Koin through getInstance, using the Android context registered
 * with Koin.
 */
package xyz.be.customer.app

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FirebaseAnalyticsDefinition : (Scope, ParametersHolder) -> FirebaseAnalytics {
    override fun invoke(scope: Scope, parameter: ParametersHolder): FirebaseAnalytics {
        // androidContext() fails unless Koin was started with an Android context.
        return FirebaseAnalytics.getInstance(scope.androidContext())
    }
}
