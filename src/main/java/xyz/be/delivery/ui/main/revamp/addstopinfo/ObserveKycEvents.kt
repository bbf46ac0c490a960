package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest cancels any unfinished handleKycEvent call when a newer KYC event arrives.
 */
internal suspend fun observeKycEvents(fragment: AddStopInfoFragment) {
    fragment.kycStatusViewModel.sharedEvents.collectLatest { handleKycEvent(fragment, it) }
}
