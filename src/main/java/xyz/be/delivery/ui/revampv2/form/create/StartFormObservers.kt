/*
 * Launches one coroutine in the receiver scope that runs the screen's form-flow observation.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.startFormObservers(screen: CreateDeliFormScreen) {
    launch {
        observeFlows(screen.formViewModel, screen)
    }
}
