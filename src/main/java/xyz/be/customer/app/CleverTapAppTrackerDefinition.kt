/*
 * Builds the tracker from the scope's clevertapDefaultInstance dependency and an
 * AppCoroutineScope, which is resolved by type, so it comes from whichever definition registers
 * that type, such as AppCoroutineScopeDefinition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.platform.tracking.trackers.CleverTapAppTracker

internal object CleverTapAppTrackerDefinition : Function2<Scope, ParametersHolder, CleverTapAppTracker> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CleverTapAppTracker =
        CleverTapAppTracker(
            cleverTapApi = scope.get(),
            appCoroutineScope = scope.get()
        )
}
