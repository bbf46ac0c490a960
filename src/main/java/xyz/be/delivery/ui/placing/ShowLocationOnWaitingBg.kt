/*
 * Runs the same location-visibility refresh whenever a Boolean source changes, ignoring its value.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData

internal class ShowLocationOnWaitingBg(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (Boolean?) -> Unit {
    override operator fun invoke(v: Boolean?) {
        data.value = viewModel.shouldShowLocation(viewModel)
    }
}
