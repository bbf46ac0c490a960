/*
 * Copies each emitted Boolean straight into fragment.isInsuranceEnabled, so the fragment always
 * holds the latest value.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector

internal class InsuranceFlagCollector(
    private val fragment: MainFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.isInsuranceEnabled = value
    }
}
