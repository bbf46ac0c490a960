/*
 * Screen state is exactly one of three cases: loading, an error with a message, or success with a
 * status entity as title and two boolean flags.
 */
package xyz.be.delivery.ui.revampv2.kyc.model

import xyz.be.domain.entity.KycStatusEntity

/**
 * Represents state to be displayed on the screen
 */
sealed interface KycUIStatus {
    object Loading : KycUIStatus

    data class Error(
        val message: String,
    ) : KycUIStatus

    data class Success(
        val title: KycStatusEntity,
        val hide: Boolean,
        val showClose: Boolean,
    ) : KycUIStatus
}
