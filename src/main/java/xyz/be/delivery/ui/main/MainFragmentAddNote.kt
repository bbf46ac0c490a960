/*
 * The booking's add-note button (its more-information row): it opens the note, package photos and
 * insurance screen (addNoteFragment of nav_graph_dap), whose insurance list is filled from the
 * booking's insurance answer (the selected service's fare) with the booking's package selected.
 * The note's insurance choice (a package chosen or none) comes back as the booking's insurance on or off,
 * the value its insurance block shows and under which the chosen package stays the order's.
 */
package xyz.be.delivery.ui.main

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import xyz.be.core.util.Event
import xyz.be.customer.R
import xyz.be.delivery.ui.addnote.InsuranceSettingViewModel
import xyz.be.delivery.ui.insurance.InsuranceViewModel

/** Follows the booking's note (showAddNoteButton) while the view is started; the row opens the note screen. */
internal suspend fun MainFragment.observeAddNoteButton() {
    padBooking.showAddNoteButton.collect {
        binding?.bookLayout?.layoutMoreInformationSub?.root?.setOnClickListener { openAddNote() }
    }
}

/** Opens addNoteFragment with the packages of the booking's insurance answer; insurance is on when one is chosen. */
internal fun MainFragment.openAddNote() {
    // The note screen reads the activity's InsuranceViewModel (activityViewModels).
    val insurance = ViewModelProvider(requireActivity())[InsuranceViewModel::class.java]
    val selected = padBooking.selectedInsurancePrice
    padBooking.fareBuilder.getInsuranceVehicleSetting()?.let { setting ->
        insurance.setPackageData(setting.cancelDescription.orEmpty(), setting.packages, selected)
    }
    val controller = findNavController()
    if (controller.currentDestination?.id != R.id.mainFragment) return
    controller.navigate(R.id.addNoteFragment, bundleOf("key_insurance_checked" to (selected != null)))
}

/** The note's done hands on whether a package is chosen (InsuranceSettingViewModel); the booking takes it. */
internal fun MainFragment.observeNoteInsurance() {
    val setting = ViewModelProvider(requireActivity())[InsuranceSettingViewModel::class.java]
    setting.liveData.observe(viewLifecycleOwner) { event ->
        val checked = (event as? Event<*>)?.getContentIfNotHandled() as? Boolean ?: return@observe
        padBooking.setInsuranceChecked(checked)
    }
}
