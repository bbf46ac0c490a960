/*
 * Suspends until cancelled or the flow ends, applying each top-bar state to the fragment.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.newHome.HomeViewModel

private suspend fun collectTopBarState(model: HomeViewModel, fragment: HomeFragment) {
        model.topBarState.collect { state -> fragment.updateTopBar(state) }
    }
