/*
 * Holds a KYC status and case type as nullable Ints, plus rejection details.
 */
package xyz.be.data.remote.dto

data class FetchKycResponse(
    val status: Int?,
    val rejectedReason: String?,
    val rejectedBy: String?,
    val rejectedCase: String?,
    val desc: String?,
    val caseType: Int?
)
