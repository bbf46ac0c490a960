/*
 * The delivery home fragment, start destination of nav_graph_dap. It draws PadHomeScreenUI in a
 * ComposeView and, while its view is at least STARTED, runs the observers pulled out into the
 * PadHomeV2ScreenLaunch*, Observe* and collector files: banner clicks, exposures and states, KYC
 * events, input and sender changes, the unsent-order toggle and the home events that navigate.
 */
package xyz.be.delivery.ui.revampv2.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenInTrip
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel

class PadHomeV2Screen : Fragment() {

    internal val padHomeViewModel: PadHomeViewModel by activityViewModel()
    internal val bannerViewModel: BannerViewModel by viewModel()
    private val kycStatusViewModel: KYCStatusViewModel by viewModel()

    private val trackingView = PadHomeTrackingView()

    /** Built on first use; the tracker is resolved from Koin on every event. */
    internal val homeTracking: HomeTracking by lazy {
        HomeTracking(requireContext()) { get<IDeliveryTracking> { parametersOf(trackingView) } }
    }

    /** Any return from the eKYC screens reloads the KYC status shown on the home screen. */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            kycStatusViewModel.refresh()
        }

    internal fun accessHomeTracking(): HomeTracking = homeTracking
    internal fun accessPadHomeViewModel(): PadHomeViewModel = padHomeViewModel
    internal fun accessBannerViewModel(): BannerViewModel = bannerViewModel
    internal fun accessKycStatusViewModel(): KYCStatusViewModel = kycStatusViewModel
    internal fun accessActivityResultLauncher(): ActivityResultLauncher<Intent> = activityResultLauncher

    /** The inputs changed: the home blocks are loaded again if they were already shown. */
    internal fun accessScheduleHomeRefresh() {
        padHomeViewModel.refreshMainStateIfLoaded()
    }

    internal fun navigate(directions: NavDirections) {
        try {
            findNavController().navigate(directions)
        } catch (_: Exception) {
            // a second tap while the transition runs finds no action from the new destination
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            PadHomeScreenUI(bannerViewModel, padHomeViewModel, kycStatusViewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        padHomeViewModel.onCreateHome()
        // The home's KYC warning shows the status fetched here, as the club and the stop details fetch theirs
        kycStatusViewModel.fetchKycStatus("home")
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchHomeObservers(this)
                launchPadHomeEventCollection(this)
                // The trip that the active orders' check chose opens once the home shows (it may be chosen before).
                launch {
                    padHomeViewModel.homeConfig.collect {
                        val trip = padHomeViewModel.takeTripToOpen()
                        if (trip > 0) PadHomeEventCollector(this@PadHomeV2Screen).emit(OpenInTrip(trip))
                    }
                }
            }
        }
    }
}
