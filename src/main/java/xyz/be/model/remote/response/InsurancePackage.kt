/*
 * Holds one insurance package with its benefits and total fee.
 */
package xyz.be.model.remote.response

data class InsurancePackage(
    val packageId: Int,
    val name: String,
    val description: String,
    val benefit: List<InsuranceBenefit>,
    val tncUrl: String?,
    val totalFee: Int
)
