/*
 * Suspends until cancelled or the flow ends, applying each trip state to the fragment.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.newHome.HomeViewModel

private suspend fun collectTripState(model: HomeViewModel, fragment: HomeFragment) {
        model.tripState.collect { state -> fragment.updateTrip(state) }
    }
