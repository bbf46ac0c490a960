/*
 * Shows one commute plan's details in a Compose screen hosted by a fragment. The fragment reads a
 * plan id from its arguments and asks the shared PlansViewModel to fetch that plan. It then passes
 * the view model and a set of callbacks to PlanDetailScreen. The callbacks re-enable the plan,
 * prefill a new-plan form and open the create-plan fragment, open a chat, or go back. While the
 * view is started, the detail state's loading flag controls the progress bar.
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
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentPlanDetailBinding
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.buildWeekDays
import xyz.be.customer.dialycommute.utils.parseTimeToMillis
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils

class PlanDetailFragment : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: FragmentPlanDetailBinding

    /**
     * Scoped to the hosting activity, so CreateNewPlanFragment reads the form state this fragment
     * fills in before switching to it.
     */
    private val createNewPlanViewModel: CreateNewPlanViewModel by sharedViewModel()
    private val plansViewModel: PlansViewModel by sharedViewModel()
    private val appNavigator: AppNavigator by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.applyStatusBarPadding(view)

        // With default 0, a missing key gives 0 rather than null. So the fetch is skipped only
        // when there are no arguments at all.
        val planId = arguments?.getInt("id_plan_argument", 0)
        planId?.let { plansViewModel.getPlanDetail(it) }

        binding.composeView.apply {
            // Ties disposal of the composition to the fragment's view lifecycle, which ends before
            // the fragment itself does.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PlanDetailScreen(
                    modifier = Modifier.fillMaxWidth(),
                    viewModel = plansViewModel,
                    childFragmentManager = childFragmentManager,
                    onReOpenPlan = { thisPlan ->
                        this@apply.context?.let { context ->
                            plansViewModel.turnOnPlan(context, thisPlan)
                            BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "detail_a_plan_screen",
                                    "turn_on_plan"
                                )
                            )
                        }
                    },

                    onCreateSimilarPlan = { thisPlan ->
                        if (thisPlan != null) {
                            // stored times use "h" as separator, e.g. "08h30"
                            val pickUpTimeStr = thisPlan.pickUpTime?.replace("h", ":")
                            // For example, "08h30" becomes "08:30" before parsing. A plan without
                            // a pickup time leaves timePickup null.
                            val pickUpTime: Long? = pickUpTimeStr?.let { parseTimeToMillis(it) }

                            val recurringDays = thisPlan.recurringDays
                            val context = this@apply.context
                            // The form is filled before showCreatePlanFragment runs, so the create
                            // screen opens with this plan's pickup, drop-off, time and days.
                            createNewPlanViewModel.initPlanForm(
                                pickUp = thisPlan.requestRideInfo?.pickUp?.toSearchResult(),
                                dropOff = thisPlan.requestRideInfo?.dropOff?.toSearchResult(),
                                timePickup = pickUpTime,
                                repeatDays = buildWeekDays(recurringDays, context)
                            )
                        } else {
                            // With no plan, only the selected days are cleared. Any other form
                            // values left in the shared view model remain.
                            createNewPlanViewModel.resetSelectedDays()
                        }
                        showCreatePlanFragment()
                        BeAppTracking.trackEvent(
                            "select",
                            ParamProvider.buildItemParams(
                                "detail_a_plan_screen",
                                "re_new_plan"
                            )
                        )
                    },

                    onGoingNextTrip = { sessionId ->
                        activity?.let { activity ->
                            val extras = Bundle().apply {
                                // The session id travels to the chat screen as a string under this
                                // key.
                                putString("session_id_from_plan", sessionId.toString())
                            }
                            appNavigator.toChatScreen(activity,extras)
                            activity.overridePendingTransition(
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                            )
                            // Finishing after the transition is set removes this screen, so back
                            // from the chat does not return to the plan detail.
                            activity.finish()
                        }
                    },

                    navigateUp = { activity?.onBackPressed() }
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                plansViewModel.planDetailState.collect { state ->
                    binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                }
            }
        }

        // Runs on every view creation, including a return from the create-plan back-stack entry,
        // which also refetches the plan.
        BeAppTracking.trackEvent("screen_view", ParamProvider.buildItemParams("detail_a_plan_screen"))
    }

    /**
     * Replaces the activity's container rather than a child container. Adding to the back stack
     * lets back restore this fragment.
     */
    private fun showCreatePlanFragment() {
        activity?.let { activity ->
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, CreateNewPlanFragment::class.java, null, "create_plan_fragment")
                .setReorderingAllowed(true)
                .addToBackStack(null)
                .commit()
        }
    }
}
