/*
 * Launches the event-flow collection in its own coroutine so the caller does not suspend.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun PadHomeV2Screen.onViewCreated2_1(scope: CoroutineScope) {
    scope.launch { onViewCreated2_1_1() }
}
