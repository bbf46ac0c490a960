/*
 * Starts seven separate coroutines in the given scope, one per observer, so each
 * suspending flow collection runs alongside the others instead of waiting for the previous one.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun PadHomeV2Screen.launchHomeObservers(scope: CoroutineScope) {
    scope.launch { observeBannerClicks() }
    scope.launch { observeBannerExposures() }
    scope.launch { observeBannerStates() }
    scope.launch { observeKycEvents() }
    scope.launch { observePadHomeInputs() }
    scope.launch { observeSenderInfo() }
    scope.launch { observeOrderCreationEnabled() }
}
