/*
 * Starts the fragment's four view-creation jobs and both event collectors as sibling coroutines in
 * the receiver scope, so they run concurrently and are cancelled together with that scope.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchShopClubJobs(fragment: ShopClubFragment) {

    launch {
        fragment.onViewCreatedJob1()
    }
    launch {
        fragment.onViewCreatedJob2()
    }
    launch {
        fragment.onViewCreatedJob3()
    }
    launch {
        fragment.onViewCreatedJob4()
    }

    launch {
        fragment.collectShopClubEvents()
    }

    launch {
        fragment.collectCreateNewOrders()
    }

}
