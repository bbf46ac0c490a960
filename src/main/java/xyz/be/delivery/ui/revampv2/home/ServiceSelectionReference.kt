/*
 * Function object that passes a chosen ServiceModel straight to PadHomeViewModel.serviceSelected.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel

private class ServiceSelectionReference(
    private val viewModel: PadHomeViewModel
) : (ServiceModel) -> Unit {
    override fun invoke(p1: ServiceModel) {
        viewModel.selectService(p1)
    }
}
