/*
 * For each share code, sets the delivery view model's multi flag and builds an invite link that
 * carries the code as draft_order_id.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector

class ShareCodeCollector(
    private val fragment: MainFragment
) : FlowCollector<String> {
    override suspend fun emit(code: String) {
        // A null upsale value counts as false.
        val isUpsale = fragment.padBooking.upsaleLiveData.value == true
        fragment.deliveryViewModel.showShareInfo(isUpsale, true)

        fragment.appFlyerGenerator.generateInviteLink(
            fragment.requireActivity(),
            "draft_order_id",
            hashMapOf("draft_order_id" to code),
            "ONELINK_TEMPLATE_ID"
        )
    }
}
