/*
 * Hosts the plan-creation screen by putting CreateNewPlanScreen into the layout's ComposeView and
 * wiring its callbacks to navigation and to DailyCommuteSearchActivity. Pickup and drop-off
 * locations reach the activity-scoped CreateNewPlanViewModel in two ways: from SearchResult
 * fragment arguments when the view is first created, and from the search activity's result.
 */
package xyz.be.customer.dialycommute.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentCreatePlanBinding
import xyz.be.customer.dialycommute.ui.search.DailyCommuteSearchActivity
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils

class CreateNewPlanFragment : Fragment() {
    private lateinit var binding: FragmentCreatePlanBinding
    /**
     * sharedViewModel scopes the view model to the host activity, so its state outlives this
     * fragment while it sits on the back stack.
     */
    private val createPlanViewModel: CreateNewPlanViewModel by sharedViewModel()
    // Set once the argument locations have been passed on, so a recreated view keeps the
    // locations chosen since.
    private var argumentLocationsApplied = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The last argument is false because the fragment manager attaches the returned root
        // itself.
        binding = FragmentCreatePlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Utils.applyStatusBarPadding(view)
        // Set up the Compose content of the screen
        composeView()

        BeAppTracking.trackEvent(
            "screen_view", ParamProvider.buildItemParams(
                "create_plan_time_selecting_screen"
            )
        )

        // get pick up and drop off locations from the fragment arguments
        val pickUp = arguments?.getSerializable("pickup_latlng") as? SearchResult
        val dropOff = arguments?.getSerializable("drop_off_latlng") as? SearchResult
        // Both arguments must be present SearchResult values; if either is missing or of another
        // type, nothing is passed to the view model. They are passed only once per fragment instance.
        if (!argumentLocationsApplied && pickUp != null && dropOff != null) {
            createPlanViewModel.updateLocations(pickUp, dropOff)
            argumentLocationsApplied = true
        }
    }

    private fun composeView() {
        val composeView = binding.composeView
        // Ties disposal to the fragment's view lifecycle, so the composition is released when the
        // view is destroyed, even while the fragment stays on the back stack.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            CreateNewPlanScreen(
                modifier = Modifier.fillMaxWidth(),
                fragmentManager = childFragmentManager,
                viewModel = createPlanViewModel,
                onConfirmCreate = {
                    showConfirmCreatePlan()
                },
                onOpenSearch = { pickUp, dropOff -> openSearch(pickUp, dropOff) },
                navigateUp = {
                    activity?.onBackPressed()
                })
        }
    }

    private fun showConfirmCreatePlan() {
        // If the fragment is no longer attached, activity is null and no navigation happens;
        // addToBackStack lets back return here.
        activity?.supportFragmentManager?.let {
            it.beginTransaction().replace(
                R.id.fragment_container_view,
                ConfirmCreatePlanFragment::class.java,
                null,
                "confirm_plan_fragment"
            )
                .setReorderingAllowed(true)
                .addToBackStack(null)
                .commit()
        }
    }


    private fun openSearch(pickUp: SearchResult?, dropOff: SearchResult?) {
        val intent = Intent(requireContext(), DailyCommuteSearchActivity::class.java)
        val request = RideRequest().apply {
            // A null pickup from the screen falls back to the view model's current pickup, but a
            // null drop-off is passed on unchanged.
            this.setPickupAddress(pickUp ?: createPlanViewModel.currentPickupLiveData.value)
            this.setDropAddress(dropOff)
        }
        // The search always opens with the drop-off field focused.
        val focusMode = FocusMode.DROP_OFF
        val bundle = Bundle().apply {
            putParcelable("ride_request", request)
            putSerializable("focus_mode", focusMode)
        }
        intent.putExtras(bundle)
        searchLauncher.launch(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * registerForActivityResult must run before the fragment is created; running it as a property
     * initializer during construction meets that rule.
     */
    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSearchResult(it)
        }

    private fun onSearchResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val pickUp = result.data?.getSerializableExtra("data_from_search_pick_up") as? SearchResult
            val dropOff = result.data?.getSerializableExtra("data_from_search_drop_off") as? SearchResult
            // Unlike onViewCreated, either value may be null here and is still passed on; a result
            // code other than RESULT_OK leaves the state unchanged.
            createPlanViewModel.updateLocations(pickUp, dropOff)
        }
    }
}
