/*
 * Builds a FirebaseAppTracker from FirebaseAnalytics, AppLocationProvider and AppCoroutineScope,
 * each resolved from the scope in constructor order. The ParametersHolder is ignored, so callers
 * cannot supply injection parameters.
 */
package xyz.be.customer.app

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.platform.tracking.trackers.FirebaseAppTracker

internal val FirebaseAppTrackerFactory: (Scope, ParametersHolder) -> FirebaseAppTracker =
    { scope, _ ->
        FirebaseAppTracker(
            scope.get<FirebaseAnalytics>(),
            scope.get<AppLocationProvider>(),
            scope.get<AppCoroutineScope>()
        )
    }
