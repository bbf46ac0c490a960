/*
 * Builds a FlyersAppTracker for Koin from the Context, AppsFlyerLib and AppCoroutineScope resolved
 * in the given scope. Any passed parameters are ignored, and resolution fails if one of the three
 * has no definition.
 */
package xyz.be.customer.app

import android.content.Context
import com.appsflyer.AppsFlyerLib
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.customer.platform.tracking.trackers.FlyersAppTracker

internal val FlyersAppTrackerFactory: (Scope, ParametersHolder) -> FlyersAppTracker =
    { scope, _ ->
        FlyersAppTracker(
            scope.get<Context>(),
            scope.get<AppsFlyerLib>(),
            scope.get<AppCoroutineScope>()
        )
    }
