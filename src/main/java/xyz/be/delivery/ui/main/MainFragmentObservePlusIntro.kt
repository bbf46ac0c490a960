package xyz.be.delivery.ui.main

/**
 * Suspends while collecting padBooking.paymentState, passing each state to a plus-intro collector
 * for this fragment.
 */
suspend fun MainFragment.observePlusIntro() {
    padBooking.paymentState
        .collect(MainFragmentPlusIntoCollector(this))
}
