/*
 * Starts the fragment's four view-creation observers (shop club events, window flags, KYC
 * status, booking list) and both event collectors as sibling coroutines in
 * the receiver scope, so they run concurrently and are cancelled together with that scope.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchShopClubJobs(fragment: ShopClubFragment) {

    launch {
        fragment.observeShopClubEvents()
    }
    launch {
        fragment.observeWindowFlags()
    }
    launch {
        fragment.observeKycStatus()
    }
    launch {
        fragment.observeBookingList()
    }

    launch {
        fragment.collectShopClubEvents()
    }

    launch {
        fragment.collectCreateNewOrders()
    }

}
