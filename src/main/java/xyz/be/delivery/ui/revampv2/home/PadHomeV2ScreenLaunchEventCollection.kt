/*
 * Launches the event-flow collection in its own coroutine so the caller does not suspend.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun PadHomeV2Screen.launchPadHomeEventCollection(scope: CoroutineScope) {
    scope.launch { collectPadHomeEvents() }
}
