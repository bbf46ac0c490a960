package xyz.be.delivery.ui.main

/**
 * Suspends while collecting padBooking.serviceState, passing each state to an up-sale collector
 * for this fragment.
 */
suspend fun MainFragment.observePlusUpSale() {
    padBooking.serviceState
        .collect(MainFragmentPlusUpSaleCollector(this))
}
