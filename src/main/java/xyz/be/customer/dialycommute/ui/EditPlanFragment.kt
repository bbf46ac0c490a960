/*
 * Hosts a Compose screen for editing a plan's pickup time, date range and repeat days. Plan state
 * lives in CreateNewPlanViewModel, which Koin shares with the activity, while EditPlanViewModel
 * belongs to this fragment only. Once the view exists, the edit model is seeded with the shared
 * plan config and then kept in step with the shared state. On submit, the new schedule is written
 * back to the shared model, the fare is recalculated, and the fragment pops itself off the back
 * stack.
 */
package xyz.be.customer.dialycommute.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.customer.databinding.FragmentEditPlanBinding
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.EditPlanViewModel
import xyz.be.customer.utils.Utils

class EditPlanFragment : Fragment() {
    private lateinit var binding: FragmentEditPlanBinding
    private val createNewPlanViewModel: CreateNewPlanViewModel by sharedViewModel()
    private val editPlanViewModel: EditPlanViewModel by viewModel()

    /**
     * The schedule is updated before the fare is calculated so that the fare uses the new values.
     * If the fragment has no activity, nothing is popped.
     */
    private fun submitPlan(pickupTime: Long, startDate: Long, endDate: Long, repeatDays: List<WeekDay>) {
        createNewPlanViewModel.updatePlanSchedule(pickupTime, startDate, endDate, repeatDays)
        createNewPlanViewModel.calculateFare(requireContext())
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses attachToParent = false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEditPlanBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.applyStatusBarPadding(view)

        // Runs before the flow is collected and before the content is set, so the screen starts
        // with the shared config.
        editPlanViewModel.setPlanConfig(createNewPlanViewModel.planConfig)

        // Collect the plan state only while the view is STARTED
        viewLifecycleOwner.lifecycleScope.launch {
            // Every changed emission overwrites the edit model's time, dates and repeat days with the
            // shared values. Collection pauses when the view drops below STARTED.
            createNewPlanViewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .distinctUntilChanged()
                .collect { state ->
                    editPlanViewModel.updatePlan(
                        state.timePickup,
                        state.startDate,
                        state.endDate,
                        state.repeatDays
                    )
                }
        }

        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // fragment is.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            EditNewPlanScreen(
                modifier = Modifier.fillMaxWidth(),
                childFragmentManager,
                editViewModel = editPlanViewModel,
                onConfirmCreate = { pickupTime, startDate, endDate, repeatDays ->
                    submitPlan(pickupTime ?: 0L, startDate, endDate, repeatDays)
                },
                navigateUp = {
                    activity?.onBackPressed()
                }
            )
        }
    }
}
