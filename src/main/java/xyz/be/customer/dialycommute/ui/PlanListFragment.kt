/*
 * Shows the daily commute plan list as a Compose screen inside a view-binding layout, and turns
 * the screen's callbacks into fragment transactions, chat navigation, view-model calls and
 * tracking events. On each view creation it reads the navigation arguments: a plan id opens the
 * detail screen, and pickup and drop-off points jump straight into plan creation. It then requests
 * the welcome plan and sets the Compose content. It watches the create-plan result to show a
 * snackbar, possibly ask for calendar permission and add calendar events, and it collects the
 * plans state to show or hide the progress bar. Both view models are shared with the activity, so
 * they outlive this fragment's view across the replace transactions.
 */
package xyz.be.customer.dialycommute.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentPlanListBinding
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.buildWeekDays
import xyz.be.customer.dialycommute.utils.hasCalendarPermissions
import xyz.be.customer.dialycommute.utils.isNotificationsEnabled
import xyz.be.customer.dialycommute.utils.parseTimeToMillis
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState

class PlanListFragment : Fragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    private lateinit var binding: FragmentPlanListBinding
    private val createPlanViewModel by sharedViewModel<CreateNewPlanViewModel>()
    private val plansViewModel: PlansViewModel by sharedViewModel<PlansViewModel>()
    private val appNavigator: AppNavigator by inject()
    /**
     * This lives on the fragment instance, not in saved state. It survives view recreation when
     * the user comes back from the back stack, so the detail screen is not reopened. A new
     * instance, for example after process death, handles the argument again.
     */
    private var initialArgumentsHandled = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.applyStatusBarPadding(view)
        // Open the plan passed in the arguments only once per fragment instance
        if (!initialArgumentsHandled) {
            arguments?.let {
                // Zero is the "no plan" default. For an argument of 42, the detail screen opens
                // with a null status, so showPlanDetail tracks nothing.
                val planArgument = it.getInt("id_plan_argument", 0)
                if (planArgument != 0) {
                    showPlanDetail(planArgument, null)
                }
            }
            initialArgumentsHandled = true
        }

        // This check runs on every view creation, but the arguments are cleared once it fires, so
        // the create flow opens only once. Clearing them also removes the plan id argument.
        arguments?.let { arg ->
            val pickup = arg.getSerializable("pickup_latlng")
            if (pickup != null) {
                val bundle = Bundle().apply {
                    putSerializable("pickup_latlng", pickup)
                }
                // Drop-off is copied only when present, so the create screen may get a pickup
                // alone.
                arguments?.getSerializable("drop_off_latlng")?.let { drop ->
                    bundle.putSerializable("drop_off_latlng", drop)
                }
                openCreatePlanFragment(bundle)
                arguments = null
            }
        }

        // When the fragment is detached from a context, this passes false.
        plansViewModel.getWelcomePlan(context?.isNotificationsEnabled() ?: false)

        binding.composeView.apply {
            // Disposes the composition with the fragment's view lifecycle rather than the
            // fragment's own, since the view is destroyed and rebuilt on back-stack returns.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                PlanListScreen(
                    modifier = Modifier.fillMaxWidth(),
                    plansViewModel = plansViewModel,
                    fragmentManager = childFragmentManager,
                    onCreatePlan = {
                        createPlanViewModel.resetSelectedDays()
                        openCreatePlanFragment()
                        BeAppTracking.trackEvent("select", ParamProvider.buildItemParams(
                            "create_plan_introduction_screen",
                            "button_start_create_plan"
                        ))
                    },
                    onShowPlanDetail = { planId, planStatus -> showPlanDetail(planId, planStatus) },
                    cloneDataCreatePlan = {
                        if (it != null) {
                            // Pre-fills the shared form from an existing plan before opening it. A
                            // pick-up time of "07h30" becomes "07:30" before parseTimeToMillis.
                            // Any null link leaves that field null.
                            createPlanViewModel.initPlanForm(
                                pickUp = it.requestRideInfo?.pickUp?.toSearchResult(),
                                dropOff = it.requestRideInfo?.dropOff?.toSearchResult(),
                                timePickup =
                                    it.pickUpTime?.replace("h", ":")?.parseTimeToMillis(),
                                repeatDays = it.recurringDays.buildWeekDays(context)
                            )
                        } else {
                            // With no plan to clone, this only resets the selected days.
                            createPlanViewModel.resetSelectedDays()
                        }
                        openCreatePlanFragment()
                    },
                    onChatWithDriverClicked = { sessionId ->
                        activity?.let { activity ->
                            val bundle = Bundle().apply {
                                // The session id is passed as a string, whatever its type.
                                putString("session_id_from_plan", sessionId.toString())
                            }
                            appNavigator.toChatScreen(activity, bundle)
                            // The activity finishes right after starting the chat, so it leaves
                            // the task's back stack and back from the chat does not return here.
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                            activity.finish()
                        }
                    },
                    onTurnOnPlan = { plan -> context?.let { plansViewModel.turnOnPlan(it, plan) } },
                    plansState = plansViewModel.planTab,
                    onBackPressed = {
                        activity?.onBackPressed()
                    }
                )
            }
        }

        // LiveData redelivers its last value to a new observer. clearCreateResult below stops a
        // recreated view from showing the success snackbar again.
        createPlanViewModel.createResultLiveData.observe(viewLifecycleOwner) { result ->
            result?.isSuccess?.let { isSuccess ->
                if (isSuccess) {
                    context?.let {
                        // The calendar permission request runs only when notifications are
                        // disabled for the app.
                        if (!it.isNotificationsEnabled()) {
                            activity?.let { activity -> requestCalendarPermissionIfNeeded(activity) }
                        }
                    }
                    plansViewModel.resetWelcomeState()
                    BeSnackBar.show(
                        childFragmentManager,
                        SnackBarUiState(
                            category = SnackBarCategory.NON_TITLE,
                            type = SnackBarType.SUCCESS,
                            duration = 2750L,
                            description = requireContext().getString(R.string.created_plan_successfully)
                        )
                    )
                    createPlanViewModel.clearCreateResult()

                    context?.let {
                        if (it.hasCalendarPermissions()) {
                            // The permission request above is asynchronous, so events are added
                            // now only if both permissions were already held.
                            createPlanViewModel.addEventsToCalendar(requireContext())
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops while the view is below STARTED and restarts from the current state
            // when started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                plansViewModel.plansState.collect { state ->
                    binding.progressBar.visibility = if (state.isLoading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    private fun requestCalendarPermissionIfNeeded(activity: Activity) {
        // Defaults to true, so the first call may prompt. The flag is cleared only when a request
        // is actually made, which limits the prompt to once per install.
        val isFirstCheckPermission = Prefs.create(activity).getBoolean("first_check_calendar_permission", true)
        if (isFirstCheckPermission) {
            // Despite the names, each of these is true when that permission is missing.
            val hasReadPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
            val hasWritePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED

            if (hasReadPermission || hasWritePermission) {
                val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                // The result goes to the activity's permission callback under request code 100,
                // not to this fragment.
                ActivityCompat.requestPermissions(activity, permissions, 100)
                val prefs = Prefs.create(activity)
                prefs.put("first_check_calendar_permission", false)
            }
        }
    }

    /**
     * Replaces the whole activity container and adds to the back stack, so back returns to a
     * freshly created list view. A null bundle leaves the create fragment with no arguments.
     */
    private fun openCreatePlanFragment(bundle: Bundle? = null) {
        activity?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.fragment_container_view,
                CreateNewPlanFragment::class.java, bundle,
                "create_plan_fragment"
            )
            transaction.setReorderingAllowed(true)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Opens the plan detail for planId, then sends a selection event chosen from the status.
     */
    private fun showPlanDetail(planId: Int, status: PlanStatus?) {
        val args = Bundle().apply {
            putInt("id_plan_argument", planId)
        }

        activity?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container_view, PlanDetailFragment::class.java, args, "detail_plan_fragment")
            transaction.setReorderingAllowed(true)
            transaction.addToBackStack(null)
            transaction.commit()
        }

        // A null status, as in the argument-driven open, gives no event and nothing is tracked.
        val event = when (status) {
            PlanStatus.ON_GOING -> "choose_on_going_plans"
            PlanStatus.TEMPORARY -> "choose_temporarily_off_plan"
            PlanStatus.FINISHED -> "choose_completed_plan"
            else -> null
        }

        // ON_GOING has an event but no screen of its own, so it is tracked as
        // "choose_on_going_plans" on "create_plan_home_screen".
        val screenName = when (status) {
            PlanStatus.TEMPORARY -> "temporarily_off_plan_screen"
            PlanStatus.FINISHED -> "completed_plan_screen"
            else -> "create_plan_home_screen"
        }

        if (event != null) {
            BeAppTracking.trackEvent("select", ParamProvider.buildItemParams(
                screenName,
                event
            ))
        }
    }

    companion object
}
