/*
 * Address search for pick-up, stops and drop-off (destination locationSearchFragment of
 * nav_graph_dap). The screen itself is LocationSearchScreen drawn from LocationSearchViewModel;
 * this fragment hosts it, passes the session token from its arguments, and carries out the
 * view model's events: the favourite editor, and the pick-on-map screen whose result it reads back;
 * once a pick has filled every stop it goes back.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.di.ICoreCallback
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.data.Location
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchEvent
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.widget.LocationSearchScreen
import xyz.be.delivery.ui.selectonmap.activity.SelectOnMapActivity

class LocationSearchFragment : Fragment() {

    private val viewModel: LocationSearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setScreenToken(arguments?.getInt("sessionId"))
        // Searches are ranked around the device's last known position.
        (requireActivity().application as? ICoreCallback)?.myLocation?.let {
            viewModel.onLocationSelected(Location("", it.latitude, it.longitude))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { LocationSearchScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getEvents().collect(::onEvent)
            }
        }
        // A pick that leaves every stop of the session with an address ends the search: back to
        // the screen that opened it, which reads the stored stops (as the first screen of its host,
        // ChangeDestLocationActivity, the host closes, as its back does).
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(viewModel.initialDataEvents, viewModel.currentStopInput) { picked, input ->
                    picked && input is StopInputState.Search &&
                        input.data.all {
                            it.data.address.isNotEmpty() && it.data.latitude != 0.0 && it.data.longitude != 0.0
                        }
                }.first { it }
                if (!findNavController().navigateUp()) requireActivity().finish()
            }
        }
    }

    private fun onEvent(event: LocationSearchEvent) {
        when (event) {
            is LocationSearchEvent.AddFav -> openFavourite(event.token)
            is LocationSearchEvent.AddFavLocation -> openFavourite(event.token)
            is LocationSearchEvent.EditFavLocation -> openFavourite(event.token)
            is LocationSearchEvent.OpenMap -> SelectOnMapActivity.start(
                this, REQUEST_SELECT_ON_MAP, event.latLng.latitude, event.latLng.longitude, event.type,
                event.screenSource, event.currentStopPointIndex, event.totalStopPoints, 0
            )
            else -> Unit
        }
    }

    private fun openFavourite(token: Int) {
        findNavController().navigate(R.id.createFAVScreen, bundleOf("sessionId" to token))
    }

    /** The map screen stores the picked place under the search session; reloading shows it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_ON_MAP && resultCode == Activity.RESULT_OK) refresh()
    }

    fun refresh() = viewModel.requestRefresh()

    companion object {
        const val REQUEST_SELECT_ON_MAP = 2001
    }
}
