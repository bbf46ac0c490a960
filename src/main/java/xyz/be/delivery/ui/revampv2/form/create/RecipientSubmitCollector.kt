/*
 * Collects recipient submit states and logs a screen view for each one, using the tracking view's
 * name and the scope's class. The state's contents are ignored.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RecipientSubmitCollector(
    private val screen: CreateDeliFormScreen,
    private val scope: CoroutineScope
) : FlowCollector<RecipientSubmitState> {

    override suspend fun emit(value: RecipientSubmitState) {
        screen.tracking.trackScreenViewByName(
            screen.trackingView.name,
            scope::class.java
        )
    }
}
