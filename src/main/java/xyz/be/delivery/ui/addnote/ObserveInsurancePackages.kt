/*
 * Navigates to the insurance benefit screen once for every package that the view model's flow
 * emits.
 */
package xyz.be.delivery.ui.addnote

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import xyz.be.customer.R

internal suspend fun observeInsurancePackages(fragment: AddNoteFragment) {
    fragment.viewModel.benefitEventsFlow.collect { ip ->
        val bundle = bundleOf("selectedId" to ip.packageId.toString())
        fragment.findNavController().navigate(
            R.id.action_addNoteFragment_to_insuranceBenefitFragment,
            bundle
        )
    }
}
