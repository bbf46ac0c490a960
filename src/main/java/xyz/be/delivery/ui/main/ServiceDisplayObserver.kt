/*
 * Routes every value of the model's effects flow into a ServiceDisplayCollector until collection
 * stops.
 */
package xyz.be.delivery.ui.main

internal class ServiceDisplayObserver(
    private val model: PadBookingModel,
    private val fragment: MainFragment,
){
    suspend fun observe(){
        model.serviceDisplayFirstTime.collect(ServiceDisplayCollector(fragment))
    }
}
