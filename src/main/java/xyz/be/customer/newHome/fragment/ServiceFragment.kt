/*
 * Shows the service list as a Compose screen inside a Fragment, sends each tap to an update
 * prompt, the wallet screen or a deep link, and reports selections to analytics. onCreate prepares
 * the view model, starts a first config fetch with no city, and registers a city listener with
 * AppEventCenter, which onDestroy removes. A city change is turned into a CitiesResponse.City,
 * selected in the view model, and then fetched. Error events are observed once the view exists and
 * are shown through showDialog, which keeps at most one tracked dialog. Every tracking event reads
 * the view model's selected city and falls back to 0.
 */
package xyz.be.customer.newHome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.CityInfo
import xyz.be.core.ServiceChangeCityListener
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.ui.ServiceScreen
import xyz.be.customer.newHome.uistate.ServiceItem
import xyz.be.customer.newHome.uistate.TabServicesInfo
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.utils.Once

class ServiceFragment : Fragment() {

    private val viewModel: ServiceViewModel by viewModel()
    private val navigator: AppNavigator by inject()

    /**
     * onResume invokes whatever take() returns and skips null, so Once decides how often this
     * generic screen_view event fires, while the TransJourneyTracker screen view in onResume has
     * no such guard.
     */
    private val screenViewOnce = Once {
        trackScreenView()
    }

    /**
     * Kept in a field so the same instance goes to both AppEventCenter.register and
     * AppEventCenter.unregister.
     */
    private val cityChangeListener = object : ServiceChangeCityListener {
        override fun onEvent(data: Any?) {
            (data as? CityInfo)?.let { applyCity(it) }
        }
    }

    /**
     * Holds the last dialog passed to showDialog so the next call can dismiss it first. The button
     * handlers dismiss dialogs without clearing this field.
     */
    private var dialog: BeDialog? = null

    /**
     * initViewModel runs before loadServices so state is set up before the first fetch. The
     * listener is registered here rather than with the view, so city changes still reach the view
     * model while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        loadServices()
        registerCityListener()
    }

    /**
     * Each UI callback only forwards to a private handler, and the screen reads its state straight
     * from the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ServiceScreen(
                    viewModel = viewModel,
                    onRefresh = { refresh() },
                    onPromotedServiceClick = { serviceInfo -> handleServiceClick(serviceInfo) },
                    onTabServiceClick = { serviceInfo -> handleIconServiceClick(serviceInfo) },
                    onTabTitleClick = { index ->
                        viewModel.uiStateFlow.value.tabServicesInfo?.tabs?.getOrNull(index)?.let { handleTabClick(it) }
                    },
                    onLocationClick = { openHome() }
                )
            }
        }
    }

    /**
     * Unregisters before super.onDestroy, which pairs with registration in onCreate, so the
     * listener lives as long as the fragment and not as long as its view.
     */
    override fun onDestroy() {
        unregisterCityListener()
        super.onDestroy()
    }

    /**
     * Sends the transport journey screen view on every resume, and the app-wide screen_view goes
     * through screenViewOnce.
     */
    override fun onResume() {
        super.onResume()
        TransJourneyTracker.sendScreenView("list_service_screen")
        screenViewOnce.take()?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Error observation starts here, after the view is created, not in onCreate.
        observeMessages()
    }

    /**
     * Fetches nothing. It only sets the view model's scroll-to-top flag.
     */
    fun reloadServices() {
        viewModel.setScrollToTop(true)
    }

    private fun loadServices() {
        // A null city means the first fetch has no chosen city.
        viewModel.fetchConfigs(city = null, isRefresh = false)
    }

    private fun initViewModel() {
        // If no context is attached, initState is skipped without any error.
        context?.let { viewModel.initState(it) }
    }

    private fun observeMessages() {
        observeEventWith(
            viewModel.errors,
            ::showError
        )
    }

    /**
     * Only id, cityId, name and coordinates are copied, so every other City field keeps its
     * constructor default.
     */
    private fun applyCity(city: CityInfo) {
        // 1. Setup dữ liệu cho ViewModel
        val selectedCity = CitiesResponse.City(
            id = city.id,
            cityId = city.cityId,
            cityName = city.cityName,
            latitude = city.latitude,
            longitude = city.longitude
        )

        // The city is selected before the fetch, so later tracking reads the new cityId from
        // the selected city in the UI state.
        viewModel.selectCity(selectedCity)
        viewModel.fetchConfigs(selectedCity, isRefresh = false)
    }

    private fun showError(error: String) {
        val context = context ?: return
        // An empty error string is replaced with the generic error message. Any other text is
        // shown as it is.
        val message = error.ifEmpty { context.getString(R.string.common_error_message) }
        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = message,
                    primaryButtonLabel = context.getString(R.string.ok_string),
                )
            )
            .setOnPrimaryButtonClick { dialog -> dialog.dismissAllowingStateLoss() }
        showDialog(dialog)
    }

    private fun openHome() {
        // Does nothing when the fragment has no activity. Otherwise it passes the activity to
        // navigator.toSubscriptions.
        activity?.let(navigator::toSubscriptions)
    }

    private fun handleServiceClick(item: ServiceItem) {
        // The action runs first, and tracking follows whichever branch was taken.
        handleServiceAction(item)
        trackServiceSelect(item.id, item.name)
    }

    private fun refresh() {
        viewModel.refresh()
    }

    /**
     * There are three branches: the update prompt when isNeedUpdateApp is set, the wallet screen
     * when deeplink equals the host package name, and a deep link otherwise. With no activity,
     * packageName is null, so the comparison fails and openDeepLink also does nothing.
     */
    private fun handleServiceAction(item: ServiceItem) {
        if (item.isNeedUpdateApp) {
            val activity = activity ?: return
            val dialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT_IMAGE,
                        type = DialogType.SUBTITLE_2_ACTION,
                        contentType = DialogContentType.CUSTOM,
                        primaryButtonLabel = activity.getString(R.string.update),
                        secondaryButtonLabel = activity.getString(R.string.later),
                        imageResourceType = ImageResourceType.LOCAL,
                        imageRes = R.drawable.background_update_app,
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    // The update button dismisses the dialog and then opens the wallet screen.
                    navigator.toWalletScreen(activity)
                }
                .setOnSecondaryButtonClick { dialog -> dialog.dismissAllowingStateLoss() }
                .setContent {
                    val message = activity.getString(R.string.please_update_app)
                    val beText = activity.getString(R.string.login_text_be)
                    val annotatedString = buildAnnotatedString {
                        // The match is found before appending and is bolded only when present. If
                        // beText starts at index 7 with length 2, characters 7 to 8 are bold (end
                        // 9 is exclusive). A miss gives -1, and the text stays plain.
                        val startIndex = message.indexOf(beText)
                        append(message)
                        if (startIndex >= 0) {
                            addStyle(
                                style = SpanStyle(fontWeight = FontWeight.Bold),
                                start = startIndex,
                                end = startIndex + beText.length
                            )
                        }
                    }
                    Text(
                        text = annotatedString,
                        style = BeTypography.body,
                        color = BeColorUsage.textPrimary
                    )
                }
            showDialog(dialog)
        } else if (item.deeplink == activity?.packageName) {
            activity?.let { navigator.toWalletScreen(it) }
        } else {
            openDeepLink(item.deeplink)
        }
    }

    private fun handleIconServiceClick(item: ServiceItem) {
        // Icon taps run the same action and also record a journey entry with the icon name before
        // tracking under icon_tab_service.
        handleServiceAction(item)
        TransJourneyTracker.remember(
            lastScreenName = "list_service_screen",
            lastEntryPoint = TransEntryPoint.SERVICE_ICON_SCREEN,
            serviceIconSource = item.sourceIcon,
        )
        trackTabServiceSelect(item.id, item.name)
    }
    
    /**
     * Tab taps only send tracking from here.
     */
    private fun handleTabClick(tab: TabServicesInfo.TabInfo) {
        // Track choose_tab_service selection
        trackChooseTabSelect(tab.tabId, tab.tabName)
    }

    /**
     * The dialog is dropped silently if the activity is gone, finishing or destroyed, or if
     * childFragmentManager has saved state or is destroyed. Showing after state save could throw.
     */
    private fun showDialog(dialog: BeDialog) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val fm = childFragmentManager

        if (!fm.isStateSaved && !fm.isDestroyed) {
            // Any earlier dialog is dismissed before the new one is shown, so only one dialog is
            // tracked at a time under the "BeDialog" tag.
            this.dialog?.dismissAllowingStateLoss()
            this.dialog = null
            dialog.show(fm, "BeDialog")
            this.dialog = dialog
        }
    }

    private fun openDeepLink(deeplink: String) {
        // Does nothing when detached. Otherwise DeepLinkActivity receives the raw deeplink string.
        activity?.let { DeepLinkActivity.open(it, deeplink) }
    }

    private fun registerCityListener() {
        AppEventCenter.register(cityChangeListener)
    }

    private fun unregisterCityListener() {
        AppEventCenter.unregister(cityChangeListener)
    }

    private fun trackScreenView() {
        // No event is sent when getTracker returns null.
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf("screen_name" to "list_service_screen")
        )
    }

    private fun trackServiceSelect(serviceId: Long, serviceName: String) {
        // Reports city_id 0 when no city is selected yet. The component_id icon_promoted_service
        // separates this from icon taps.
        val cityId = viewModel.uiStateFlow.value.selectedCity?.cityId ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "list_service_screen",
                "component_id" to "icon_promoted_service",
                "item_id" to serviceId,
                "display_name" to serviceName,
                "city_id" to cityId
            )
        )
    }
    
    private fun trackTabServiceSelect(serviceId: Long, serviceName: String) {
        val cityId = viewModel.uiStateFlow.value.selectedCity?.cityId ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "list_service_screen",
                "component_id" to "icon_tab_service",
                "item_id" to serviceId,
                "display_name" to serviceName,
                "city_id" to cityId
            )
        )
    }
    
    /**
     * Uses the Int tab id as item_id, where the service events send a Long service id.
     */
    private fun trackChooseTabSelect(tabId: Int, tabName: String) {
        val cityId = viewModel.uiStateFlow.value.selectedCity?.cityId ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "list_service_screen",
                "component_id" to "choose_tab_service",
                "item_id" to tabId,
                "display_name" to tabName,
                "city_id" to cityId
            )
        )
    }

}
