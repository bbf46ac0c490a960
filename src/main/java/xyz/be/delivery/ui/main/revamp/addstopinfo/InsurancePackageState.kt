/*
 * Either Waiting, or Ready mapping each InsurancePackage to a nullable Boolean, allowing true,
 * false or null.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface InsurancePackageState {
    object Waiting : InsurancePackageState
    data class Ready(val data: Map<InsurancePackage, Boolean?>) : InsurancePackageState
}
