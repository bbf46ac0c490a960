/*
 * The state of a KYC lookup for the PAD screens: still loading, failed with a message, or done
 * with the KYC status.
 */
package xyz.be.domain.entity

sealed class PadKYCState {
    object Loading : PadKYCState()
    data class Error(val message: String) : PadKYCState()
    data class Success(val entity: KycStatusEntity) : PadKYCState()
}
