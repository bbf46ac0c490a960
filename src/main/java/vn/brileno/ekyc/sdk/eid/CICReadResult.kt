/*
 * Immutable result of one chip read: each data group as a string, the clone check status, and scan
 * start and end times, which default to -1.
 */
package vn.brileno.ekyc.sdk.eid

data class CICReadResult(
    val com: String = "",
    val sod: String = "",
    val dg1: String = "",
    val dg2: String = "",
    val dg13: String = "",
    val dg14: String = "",
    val dg15: String = "",
    val cloneStatus: VerificationStatus = VerificationStatus.NotChecked,
    val scanStartTime: Long = -1L,
    val scanEndTime: Long = -1L
)
