/*
 * Pipes insuranceLabelFlow into an InsuranceFlagCollector, suspending until that collection ends
 * or is cancelled.
 */
package xyz.be.delivery.ui.main

internal class InsuranceLabelObserver(
    private val model: PadBookingModel,
    private val fragment: MainFragment,
){

    suspend fun observe() =
        model.insuranceLabelFlow
            .collect(InsuranceFlagCollector(fragment))
}
