/*
 * Enum of KYC states, each carrying an Int code; no constant uses 0.
 */
package xyz.be.domain.entity

enum class KycStatus(val status: Int) {
    NOT_EXISTED(-1),
    REJECTED(1),
    VERIFIED(2),
    BLOCKED(3),
    IN_PROGRESS(4)
}
