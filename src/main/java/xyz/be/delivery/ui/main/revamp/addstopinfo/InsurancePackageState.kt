/*
 * Either Waiting, or Ready mapping each service type to the id of its selected insurance package.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.PadServiceType

sealed interface InsurancePackageState {
    object Waiting : InsurancePackageState
    data class Ready(val data: Map<PadServiceType, Int>) : InsurancePackageState
}
