/*
 * Pairs a KycStatus with reason texts; only caseType may be null.
 */
package xyz.be.domain.entity

data class KycStatusEntity (
    val kycStatus: KycStatus,
    val kycStatusReason: String,
    val caseType: Int?,
    val oldReason: String
)
