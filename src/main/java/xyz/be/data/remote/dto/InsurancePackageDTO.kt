/*
 * Describes one insurance package; only tncUrl may be null, and totalFee is an Int rather than a
 * Double.
 */
package xyz.be.data.remote.dto

data class InsurancePackageDTO(
    val packageId: Int,
    val name: String,
    val description: String,
    val benefit: List<Any>,
    val tncUrl: String?,
    val totalFee: Int
)
