/*
 * Writes the view model's sharing-button flag into the mediator whenever the observed String
 * changes; the string is unused.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData

internal class ShowSharingButtonOnSharingLink(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (String?) -> Unit {
    override operator fun invoke(v: String?) {
        data.value = viewModel.shouldShowSharingButton()
    }
}
