/*
 * Wraps an InsurancePackage together with its description pre-parsed into style models, and its
 * other properties read straight through to the wrapped package.
 */
package xyz.be.delivery.ui.insurance

import xyz.be.core.ui.widget.bespannable.TextStyleModel
import xyz.be.model.remote.response.InsuranceBenefit
import xyz.be.model.remote.response.InsurancePackage

data class ProcessedInsurancePackage(
    val original: InsurancePackage,
    val processedDescription: List<TextStyleModel>
) {
    val benefits: List<InsuranceBenefit> get() = original.benefit
    val packageName: String get() = original.name
    val packageId: Int get() = original.packageId
    val tncUrl: String? get() = original.tncUrl
    val totalFee: Int get() = original.totalFee
}
