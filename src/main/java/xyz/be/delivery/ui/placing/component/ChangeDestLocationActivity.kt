/*
 * Runs a screen for changing the delivery destination. It hosts a navigation graph that starts at
 * location search, under a Compose app bar that reads its state from DeliveryViewModel. onCreate
 * does these steps in order: it sets the layout, hands the order-status receiver to NotifyUtils,
 * builds the app bar, installs the graph, and then collects two view-model flows while started.
 * Each destination change rewrites the app bar flags. App bar actions and back events either pop
 * the back stack or call a refresh method on the current child fragment. The locale comes from
 * shared preferences before the base context attaches.
 */
package xyz.be.delivery.ui.placing.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.InfoStopBack
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.PadNavMapping
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.revamp.addstopinfo.showConfirmCloseDialog
import xyz.be.delivery.ui.main.revamp.location.search.fav.create.CreateFAVScreen
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBar
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarActionName
import xyz.be.delivery.ui.revampv2.form.create.CreateDeliFormScreen
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormList
import xyz.be.model.type.EngagementStatus
import java.util.Locale

class ChangeDestLocationActivity : AppCompatActivity() {

    /**
     * The same instance is passed to PadAppBar, so the setters called in onDestinationChanged
     * decide what the app bar shows.
     */
    val viewModel: DeliveryViewModel by viewModel()

    /**
     * This is resolved lazily on first use, which happens in setupNavGraph after setContentView.
     * If it were read before the layout existed, the null result would be cached for the life of
     * the activity.
     */
    private val navController: NavController? by lazy { getHostFragment()?.findNavController() }

    // Closes this screen once the tracked order reaches a final or reset state.
    private val orderStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "data" extra are ignored. optInt returns 0 for a missing key,
            // so a payload without "order_id" compares as 0.
            val data = intent.getStringExtra("data") ?: return
            val jObj = JSONObject(data)
            val engagementStatus = jObj.optInt("engagement_status")
            val orderId = jObj.optInt("order_id")
            if (engagementStatus == EngagementStatus.ENDED.value
                || engagementStatus == EngagementStatus.REQUESTED.value
                || engagementStatus == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value
                || engagementStatus == EngagementStatus.CANCELLED_BY_CUSTOMER.value
                || engagementStatus == EngagementStatus.ACCEPTED_THEN_REJECTED.value
                || engagementStatus == EngagementStatus.REJECTED_BY_SYSTEM.value
                || engagementStatus == EngagementStatus.TIMEOUT.value
            ) {
                // getIntent() is the activity's launch intent, not the broadcast. The screen
                // closes only for the order it was opened for, for example when both ids are 42.
                val activeOrderId = getIntent().getIntExtra("order_id", 0)
                if (activeOrderId == orderId) {
                    finish()
                }
            }
        }
    }

    private fun performBack() {
        handleBackPress()
    }

    private fun popBackOrFinish() {
        popBackStackOrFinish()
    }

    private fun getHostFragment(): Fragment? = findNavHostFragment()

    /**
     * System back and the BACK and CLOSE app bar actions all arrive here and pop one navigation
     * entry.
     */
    private fun handleBackPress() {
        val controller = getNavController()
        controller?.currentDestination?.id
        popBackOrFinish()
    }

    private fun popBackStackOrFinish() {
        // If no controller can be resolved, back does nothing, and the activity is not finished
        // either.
        val controller = getNavController() ?: return
        // popBackStack returns false on the start destination, so back from location search
        // finishes the activity with the left slide animation.
        if (controller.popBackStack().not()) {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    @JvmName("navControllerOf")
    private fun getNavController(): NavController? = navController

    private fun findNavHostFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.navHostFragment)
    }

    private fun setupNavGraph() {
        val controller = getNavController() ?: return
        val navInflater = controller.navInflater
        val navGraph = navInflater.inflate(R.xml.nav_graph_dap)

        // The start destination is set to location search whatever the graph file declares. The
        // launch intent's sessionId, or 0 if it is missing, is passed as the start arguments.
        navGraph.setStartDestination(R.id.locationSearchFragment)
        controller.setGraph(navGraph, bundleOf("sessionId" to intent.getIntExtra("sessionId", 0)))
        // NavController invokes a new listener at once for the current destination, so the app bar
        // is configured for location search straight after setGraph.
        controller.addOnDestinationChangedListener { controllerRef, destination, arguments ->
            onDestinationChanged(controllerRef, destination, arguments)
        }
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // Every flag is rewritten on each change so that no state from the previous screen carries
        // over, as DeliveryActivity does for the same graph. Search shows only on location search,
        // and the subtitle shows only on padHomeV2Fragment.
        viewModel.setShareInfoVisible(false)
        viewModel.setShowDone(false)
        viewModel.setSubtitleVisible(destination.id == R.id.padHomeV2Fragment)
        viewModel.setMenuVisible(false)
        viewModel.setBadgeVisible(false)
        viewModel.setSearchVisible(destination.id == R.id.locationSearchFragment)
        viewModel.setBackVisible(PadNavMapping.isCreateFavDestination(destination, arguments))
        viewModel.setDisabled(false)
        viewModel.setTitle(PadNavMapping.resolveScreenTitle(destination, arguments, this))
        viewModel.setScreenState(PadNavMapping.resolveAppBarState(destination.id, arguments))
    }

    private fun applyLocaleConfig(context: Context): Context {
        // The override has to be applied before super.attachBaseContext, which is why
        // attachBaseContext calls this first. Locale.setDefault changes the default for the whole
        // process. The context is returned unchanged, because the override configuration does the
        // work.
        val sharedPref = inject<CommonSharedPref>()
        val locale = Locale(sharedPref.value.getLocaleLanguage())
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        applyOverrideConfiguration(configuration)
        return context
    }

    override fun attachBaseContext(newBase: Context?) {
        // When newBase is null, no locale is applied and null is passed straight to super.
        val context = newBase?.let { applyLocaleConfig(it) }
        super.attachBaseContext(context)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first child of the nav host is checked, so results reach LocationSearchFragment
        // only while it is that fragment.
        val fragment = getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0)
        if (fragment is LocationSearchFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_dest_lay)
        // The receiver stays registered from onCreate to onDestroy, so it can finish the activity
        // even while it is stopped.
        NotifyUtils.registerScheduleReceiver(this, orderStatusReceiver)
        val appBar = findViewById<ComposeView>(xyz.be.customer.R.id.app_bar_v3)
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view is detached.
        appBar.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        appBar.setContent {
            PadAppBar(viewModel)
        }
        setupNavGraph()
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity stops and are started again on the
            // next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getSecondaryEvents().collect { screenBack ->
                        when (screenBack) {
                            is InfoStopBack -> {
                                // With showPopUp set, the pop waits for the confirm callback of
                                // the dialog. Any other secondary event pops at once.
                                if (screenBack.showPopUp) {
                                    this@ChangeDestLocationActivity.showConfirmCloseDialog(supportFragmentManager) {
                                        popBackOrFinish()
                                    }
                                } else {
                                    popBackOrFinish()
                                }
                            }

                            else -> popBackOrFinish()
                        }
                    }
                }
                launch {
                    viewModel.getPadAppBarActionFlow().collect { action ->
                        when (action.action) {
                            // The remaining actions target the first child fragment of the nav
                            // host. The as? cast yields null when that fragment is of another
                            // type, so the action is then ignored.
                            PadAppBarActionName.BACK, PadAppBarActionName.CLOSE -> performBack()
                            PadAppBarActionName.CREATE_FORM ->
                                (getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? DeliveryFormList)?.reloadForms()
                            PadAppBarActionName.DELETE_FAVOURITE ->
                                (getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? CreateFAVScreen)?.reload()
                            PadAppBarActionName.SHARE ->
                                (getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)?.refreshBookingState()
                            PadAppBarActionName.OPEN_MAP ->
                                (getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? LocationSearchFragment)?.refresh()
                            PadAppBarActionName.DELETE_FORM ->
                                (getHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? CreateDeliFormScreen)?.reset()
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in onCreate. It runs after super.onDestroy, so the
        // receiver is still registered while the superclass tears the activity down.
        NotifyUtils.unregisterActionReceiver(this, orderStatusReceiver)
    }
}
