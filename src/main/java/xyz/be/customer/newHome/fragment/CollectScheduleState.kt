/*
 * Suspends until cancelled or the flow ends, applying each active-session state as schedule state.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.newHome.HomeViewModel

private suspend fun collectScheduleState(model: HomeViewModel, fragment: HomeFragment) {
        model.activeSessionListState.collect { state -> state?.let { fragment.updateSchedule(it) } }
    }
