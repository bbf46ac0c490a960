/*
 * The app's main shell: a bottom bar with the Home, Services and Profile tabs over a content
 * container in which FragNavController keeps one root fragment per tab. The bar's icons come from
 * MainViewModel (server config, cached in AppData); an icon whose deep link is not one of the tabs
 * is opened as a deep link. The shell also feeds the home tab with active sessions and the unread
 * count, opens the tab (and service) that a deep link asks for through the "fragment_class_name",
 * "open_service", "request_code" and "open_pad_by_draft_order" extras, shows the thank-you gift
 * dialog through PadTipLaunchAction and the BeClean maid sharing dialog published on
 * AppEventCenter, and covers the screen with a loading overlay until the home tab is ready (or another tab shows).
 */
package xyz.be.customer.newHome.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.view.Gravity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import xyz.be.common.AppEventCenter
import xyz.be.core.AppContextSupporter
import xyz.be.core.BeCleanSharingMaidDialogListener
import xyz.be.core.BeCleanSharingMaidDialogModel
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.Constants
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityMainBinding
import xyz.be.customer.deeplink.DeepLinkMapper
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.fragment.HomeFragment
import xyz.be.customer.newHome.fragment.ProfileFragment
import xyz.be.customer.newHome.fragment.ServiceFragment
import xyz.be.customer.newHome.interfaces.MainListener
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.BottomBarIcon
import xyz.be.customer.newHome.utils.fragmentNav.FragNavController
import xyz.be.delivery.ui.main.revamp.addstopinfo.ViewTksGiftPreviewTrackingView
import xyz.be.delivery.ui.padconfig.PADConfigModel
import xyz.be.delivery.ui.schedule.OnScheduleDialogCancel
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogUiState

class MainActivity : AppCompatActivity(), MainListener, OnScheduleDialogCancel,
    BeCleanSharingMaidDialogListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var fragNavController: FragNavController

    private val viewModel: MainViewModel by lazy(CreateMainViewModel(this, null, null, null))
    val padConfig: PADConfigModel by lazy(CreatePadConfigModel(this, null, null, null))
    val contextSupporter: AppContextSupporter by lazy(InjectAppContextSupporter(this, null, null))
    val deliveryTracking: IDeliveryTracking by lazy(InjectDeliveryTracking(this, null, null))
    private val locationProvider: AppLocationProvider by lazy(InjectAppLocationProvider(this, null, null))
    val giftPreviewTracking = ViewTksGiftPreviewTrackingView()

    /** The bar's icons; item i of the bar menu is icon i. */
    private var bottomIcons: List<BottomBarIcon> = emptyList()
    /** The BeClean sharing dialog while it shows. */
    private var beCleanDialog: BeDialog? = null
    /** The BeClean sharing event that came while the screen was stopped, shown on resume. */
    private var pendingBeCleanData: BeCleanSharingMaidDialogModel? = null
    /** The spinner over the screen while the home tab loads. */
    private var loadingOverlay: View? = null
    /** Whether the home may ask for the user's location on resume. */
    private var isLocationAllowed = true
    /** Whether the home tab is the one shown. */
    private var isHomeShowing = false

    /** Sets up the tabs and the bar, observes the shell's data and opens the tab the intent names. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fragNavController = FragNavController(supportFragmentManager, R.id.fltContent, this, this)
        binding.bottomBar.setOnItemSelectedListener(this)
        setDefaultBottomBar()
        showLoadingOverlay(true)

        viewModel.bottomIconsLiveData.observe(this) { icons -> if (icons.isNotEmpty()) setBottomIcons(icons) }
        viewModel.activeSessionsLiveData.observe(this) { sessions -> homeFragment()?.updateActiveSessions(sessions) }
        viewModel.unreadCountData.observe(this) { count -> homeFragment()?.updateTotalCount(count) }

        AppEventCenter.register(this)
        lifecycleScope.launch(block = PadTipLaunchAction(this))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPress()
        })

        selectTab(tabOf(intent.extras))
        viewModel.fetchBottomBar()
        viewModel.checkAppUpdate()
        handleExtras(intent.extras)
    }

    /** Opens the tab and the service (or the Account tab's screen) that a new intent names. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(tabOf(intent.extras))
        (supportFragmentManager.fragments.firstOrNull { it is ProfileFragment } as? ProfileFragment)
            ?.openFromLink(intent.extras)
        handleExtras(intent.extras)
    }

    /** Refreshes the active sessions and the unread count, and the user's location if allowed. */
    override fun onResume() {
        super.onResume()
        viewModel.fetchActiveSessions()
        viewModel.fetchTotalUnreadNotification()
        pendingBeCleanData?.let {
            pendingBeCleanData = null
            onEvent(it)
        }
        if (isLocationAllowed) {
            lifecycleScope.launch { runCatching { locationProvider.getLocation() } }
        }
    }

    /** Stops the view model's polling. */
    override fun onPause() {
        super.onPause()
        viewModel.cancelFetchJob()
    }

    /** Leaves the app's event center. */
    override fun onDestroy() {
        AppEventCenter.unregister(this)
        super.onDestroy()
    }

    /** The home tab's fragment, if it is made. */
    private fun homeFragment(): HomeFragment? =
        supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as? HomeFragment

    /** Opens the service that the deep link asked for on the home tab. */
    private fun handleExtras(extras: Bundle?) {
        openNotificationTarget(extras)
        val service = extras?.getSerializable(EXTRA_OPEN_SERVICE) as? ServiceEnum ?: return
        val requestCode = extras.getSerializable(EXTRA_REQUEST_CODE) as? Int
        val draftOrderId = extras.getString(EXTRA_DRAFT_ORDER)
        binding.root.post {
            homeFragment()?.openService(service, false, draftOrderId, requestCode, null)
        }
    }

    /**
     * Opens the screen that a tapped notification names (its class under "Class_Deep_Link", with
     * the push's extras such as engagement_id), as HandleNotificationTransActivity does when the
     * shell is running; the splash hands the notification's extras on to here when it is not.
     */
    private fun openNotificationTarget(extras: Bundle?) {
        if (extras == null) return
        val target = extras.getSerializable(Constants.KEY_CLASS_DEEP_LINK) as? Class<*> ?: return
        if (target == MainActivity::class.java || !Activity::class.java.isAssignableFrom(target)) return
        // Taken once, so a later new intent or a recreation does not open it again.
        intent.removeExtra(Constants.KEY_CLASS_DEEP_LINK)
        startActivity(Intent(this, target).putExtras(extras))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /** The tab of the root fragment that [extras] name. */
    private fun tabOf(extras: Bundle?): Int = tabOf(extras?.getString(EXTRA_FRAGMENT_CLASS))

    /** The tab of a root fragment's class name (the home for any other). */
    private fun tabOf(fragmentClass: String?): Int = when (fragmentClass) {
        ServiceFragment::class.java.name -> TAB_SERVICE
        ProfileFragment::class.java.name -> TAB_PROFILE
        else -> TAB_HOME
    }

    /** The tab that an icon's link opens in this shell, as DeepLinkActivity resolves it; null for another screen. */
    private fun tabOf(icon: BottomBarIcon): Int? {
        val link = icon.deepLink ?: return TAB_HOME
        val target = DeepLinkMapper().toDeepLinkResult(Uri.parse(link), true)
        return if (target.activityClazz == MainActivity::class.java) tabOf(target.fragmentClazz.name) else null
    }

    /** Shows the three tabs before the server sends its icons. */
    private fun setDefaultBottomBar() {
        binding.bottomBar.clearMenu()
        binding.bottomBar.addMenuItem(0, TAB_HOME, TAB_HOME, getString(R.string.home))
        binding.bottomBar.addMenuItem(0, TAB_SERVICE, TAB_SERVICE, getString(R.string.tab_service_title))
        binding.bottomBar.addMenuItem(0, TAB_PROFILE, TAB_PROFILE, getString(R.string.main_tab_profile))
    }

    /** Shows the server's icons in the bar, the current tab's checked. */
    private fun setBottomIcons(icons: List<BottomBarIcon>) {
        bottomIcons = icons
        binding.bottomBar.clearMenu()
        icons.forEachIndexed { index, icon ->
            binding.bottomBar.addMenuItem(0, index, index, icon.title ?: icon.name)
        }
        val current = icons.indexOfFirst { tabOf(it) == fragNavController.currentIndex }
        if (current >= 0) binding.bottomBar.getMenuItem(current)?.isChecked = true
    }

    /** Switches to [tab] and checks its item in the bar. */
    private fun selectTab(tab: Int) {
        fragNavController.switchTab(tab)
        val index = if (bottomIcons.isEmpty()) tab else bottomIcons.indexOfFirst { tabOf(it) == tab }
        if (index >= 0) binding.bottomBar.getMenuItem(index)?.isChecked = true
    }

    /** Opens a tapped item's tab (or its link), or refreshes the current one. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val icon = bottomIcons.getOrNull(item.itemId)
        val tab = if (icon == null) item.itemId else tabOf(icon)
        if (tab == null) {
            icon?.deepLink?.let { DeepLinkActivity.open(this, it) }
            return false
        }
        if (tab == fragNavController.currentIndex) {
            onTabReselected()
        } else {
            fragNavController.switchTab(tab)
        }
        return true
    }

    /** Home, Services and Profile. */
    override val numberOfRootFragments: Int
        get() = 3

    /** The root fragment of tab [index]; the Account tab takes the link's extras (the screen it opens). */
    override fun getRootFragment(index: Int): Fragment = when (index) {
        TAB_SERVICE -> ServiceFragment()
        TAB_PROFILE -> ProfileFragment().apply { arguments = intent.extras }
        else -> HomeFragment()
    }

    /**
     * Shows the bar on a tab switch; only the home lets it hide on scroll. The spinner covers the home's load alone:
     * another tab (opened by a link) shows its own loading, so the spinner goes when that tab is shown.
     */
    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        setHomeShowing(index == TAB_HOME)
        if (index != TAB_HOME) {
            showLoadingOverlay(false)
            setBottomBarVisible(true)
        }
        binding.bottomBar.setAllowHideBottomBar(index == TAB_HOME)
    }

    /** Shows or hides the bar. */
    override fun setBottomBarVisible(isVisible: Boolean) {
        binding.bottomBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** Whether the bar is scrolled away. */
    override fun isBottomBarHidden(): Boolean = binding.bottomBar.isBottomBarHidden()

    /** Whether the home tab is current. */
    override fun isHomeSelected(): Boolean = fragNavController.currentIndex == TAB_HOME

    /** Notes whether the home tab shows. */
    override fun setHomeShowing(isShowing: Boolean) {
        isHomeShowing = isShowing
    }

    /** Notes whether the user's location may be asked for. */
    override fun setLocationAllowed(isAllow: Boolean) {
        isLocationAllowed = isAllow
    }

    /** Opens an active session's link. */
    override fun showActiveSession(activeSession: ActiveSession) {
        (activeSession.deeplink ?: activeSession.link)?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkActivity.open(this, it)
        }
    }

    /** Fetches the unread notification count again. */
    override fun refreshHomeBadges() {
        viewModel.fetchTotalUnreadNotification()
    }

    /** Takes the spinner away once the home has loaded and fetches the active sessions. */
    override fun onHomeSessionsLoaded() {
        showLoadingOverlay(false)
        viewModel.fetchActiveSessions()
    }

    /** Scrolls the home to the top (or refreshes it) when its tab is tapped again. */
    override fun onTabReselected() {
        if (isHomeSelected()) homeFragment()?.scrollToTopOrRefresh()
    }

    /** Back goes to the home tab first, then leaves. */
    override fun handleBackPress() {
        if (!isHomeSelected()) selectTab(TAB_HOME) else finish()
    }

    /** Covers the screen with a spinner while the home tab loads. */
    fun showLoadingOverlay(isShow: Boolean) {
        if (isShow) {
            if (loadingOverlay != null) return
            val overlay = FrameLayout(this).apply {
                setBackgroundColor(ContextCompat.getColor(this@MainActivity, android.R.color.white))
                isClickable = true
                addView(ProgressBar(this@MainActivity), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                ))
            }
            binding.root.addView(overlay, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
            loadingOverlay = overlay
        } else {
            loadingOverlay?.let { binding.root.removeView(it) }
            loadingOverlay = null
        }
    }

    /** Shows the BeClean sharing dialog that the event center hands on. */
    override fun onEvent(data: Any?) {
        if (data !is BeCleanSharingMaidDialogModel) return
        if (supportFragmentManager.isStateSaved) {
            pendingBeCleanData = data
            return
        }
        forwardDismissBeCleanDialog()
        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    title = data.title.orEmpty(),
                    subtitle = data.subTitle.orEmpty(),
                    primaryButtonLabel = data.shareButtonContent.orEmpty(),
                    secondaryButtonLabel = data.cancelButtonContent.orEmpty(),
                )
            )
            .setOnPrimaryButtonClick(BeCleanShareAction(data, this))
            .setOnSecondaryButtonClick { forwardDismissBeCleanDialog() }
        beCleanDialog = dialog
        dialog.show(supportFragmentManager, BeDialog::class.java.simpleName)
    }

    /** Closes the BeClean sharing dialog if it is showing. */
    fun forwardDismissBeCleanDialog() {
        beCleanDialog?.dismissAllowingStateLoss()
        beCleanDialog = null
    }

    /** Reloads the home's sessions when an order is cancelled. */
    override fun onOrderCanceled(orderId: String) {
        homeFragment()?.fetchHomeSessions(false)
    }

    /** Reloads the home's sessions when a booking is cancelled. */
    override fun onBookingCanceled(bookingId: Long) {
        homeFragment()?.fetchHomeSessions(false)
    }

    companion object {
        private const val TAB_HOME = 0
        private const val TAB_SERVICE = 1
        private const val TAB_PROFILE = 2
        private const val EXTRA_FRAGMENT_CLASS = "fragment_class_name"
        private const val EXTRA_OPEN_SERVICE = "open_service"
        private const val EXTRA_REQUEST_CODE = "request_code"
        private const val EXTRA_DRAFT_ORDER = "open_pad_by_draft_order"

        fun start(activity: Activity, data: Bundle?) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            data?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }
    }
}
