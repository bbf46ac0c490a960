/*
 * Drives a profile menu screen. onCreate reads launch arguments and builds a ProfileAdapter;
 * onCreateView inflates the binding once; onViewCreated wires the list and loading dialog and
 * starts observing ProfileViewModel. The observers fill the menu, toggle the dialog, update the
 * biometric row and sign the user out. Menu clicks go through ProfileMenuItem.onClicked to navigator
 * calls and tracking events. Subclasses can override initView, isProfileEnabled, recyclerView and
 * toastAnchorView to reuse this flow with another layout or with loading switched off.
 */
package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.UserProfileUpdateListener
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentProfileBinding
import xyz.be.customer.newHome.adapter.ProfileAdapter
import xyz.be.customer.newHome.dialog.LoadingDialog
import xyz.be.customer.newHome.extension.ScreenshotDetector
import xyz.be.customer.newHome.extension.onClicked
import xyz.be.customer.newHome.interfaces.MainListener
import xyz.be.customer.newHome.tracking.BeOneTracker
import xyz.be.customer.newHome.utils.ProfileItemDecoration
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.platform.tracking.trackSelect
import xyz.be.customer.platform.tracking.trackSelectComponent
import xyz.be.customer.platform.tracking.trackSelectItemName
import xyz.be.customer.platform.user.BiometricManager
import xyz.be.customer.store.BackgroundStore
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.utils.hideKeyboard
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.TextConfig
import xyz.be.customer.widgets.toastAlert.model.ToastData
import xyz.be.utils.Once

@StabilityInferred(parameters = 0)
open class ProfileFragment : Fragment(), ProfileAdapter.OnProfileItemClicked {
    /**
     * Resolved lazily by Koin on first access, so it must not be touched before the fragment is
     * attached; observeViewModel, onResume and the logout and biometric paths all read it.
     */
    private val viewModel: ProfileViewModel by viewModel()

    private val userManager: UserManager by inject()
    private val biometricManager: BiometricManager by inject()
    private val navigator: AppNavigator by inject()
    private val backgroundStore: BackgroundStore by inject()

    /**
     * Assigned only in onCreateView and only if not yet set, so the same view tree is reused when
     * the view is recreated; reading it before the first onCreateView throws.
     */
    private lateinit var binding: FragmentProfileBinding

    /**
     * Built in onCreate and kept across view recreation; every use is null-safe, so observers and
     * refreshMenuItems do nothing until it exists.
     */
    protected var adapter: ProfileAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var mainListener: MainListener? = null
    /**
     * These three flags come from the arguments in onCreate and are cleared at the end of
     * onResume, so each requested jump fires on the first resume only; openFromLink sets them again
     * for a later link, whose jump fires on the resume that follows it.
     */
    private var openSavedAddress = false
    private var openEditProfile = false
    private var openPresetMessage = false
    /**
     * Started in onResume and stopped in onPause; stays null if the context was null in onCreate,
     * and then both calls are skipped.
     */
    private var screenshotDetector: ScreenshotDetector? = null

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so the success toast can only
     * appear while a view exists; with no activity it does nothing.
     */
    private val onUserProfileUpdate = object : UserProfileUpdateListener {
        override fun onEvent(data: Any?) {
            activity?.let {
                ToastAlert.create(it, toastAnchorView,
                    ToastData.ToastBuilder
                        .create(1)
                        .setMessageText(
                            getString(R.string.update_profile_success)
                        ).setLeftIconRes(R.drawable.ic_tick)
                        .setAutoClose(true)
                        .setBackgroundTint(ContextCompat.getColor(it, R.color.mint))
                        .build()
                ).setGravity(Gravity.BOTTOM)
                    .setBottomMargin(90.dpToPx(it).toInt())
                    .show()
            }
        }
    }

    /**
     * onViewCreated runs initView through take()?.invoke(), so initView runs only when take()
     * hands back the block; this matters because initView adds a new item decoration on every
     * call.
     */
    private val onceInitView = Once {
        initView()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so they are dropped in onDestroyView and
     * registered again on the next onViewCreated.
     */
    private fun observeViewModel() {
        with(viewModel) {
            getLoading().observeEvent(viewLifecycleOwner) {
                if (it) {
                    loadingDialog?.show()
                } else {
                    loadingDialog?.hide()
                }
            }

            getProfileMenuItems().observe(viewLifecycleOwner) {
                // When RemoteConfig.isFeatureNine() is false, DRIVE_WITH_BE entries are dropped;
                // for example, five items with one such tag show four rows.
                adapter?.setItems(if (RemoteConfig.isFeatureNine) it else it.filter { !((it as? ProfileMenuItem)?.tag == ProfileMenuTag.DRIVE_WITH_BE) })
            }
            getReloadResult().observe(viewLifecycleOwner) {
                refreshMenuItems()
            }
            // A null payload from take() means the event was already handled, so nothing runs.
            getBiometricResult().observe(viewLifecycleOwner) { event ->
                val data: UpdateBiometricSucceeded = event.take() ?: return@observe
                updateBiometricState(data.isEnable)
            }
            getLogoutResult().observe(viewLifecycleOwner) {
                signOutUser()
            }
            getLogoutError().observe(viewLifecycleOwner) { event ->
                val error = event.take() ?: return@observe
                // A missing message becomes an empty message in the dialog.
                showLogoutError(error?.message.orEmpty())
            }
        }
    }

    private fun showLogoutError(message: String) {
        context?.let {
            // The dialog has an empty title and one OK button, and both callbacks are empty, so it
            // can only be dismissed.
            BuilderDialog.createDialog(it, false, "", message,
                getString(R.string.ok_string), null,
                Gravity.START, 0,
                {

                },
                {
                    // Do nothing
                }).show()
        }
    }

    private fun signOutUser() {
        userManager.signOut()
    }

    private fun updateBiometricState(isEnable: Boolean) {
        // Changes the BIOMETRIC item's value in place to "true" or "false"; because the adapter is
        // not told which row changed, a full rebind follows.
        adapter?.findMenuItem(ProfileMenuTag.BIOMETRIC)?.value = isEnable.toString()
        adapter?.notifyDataSetChanged()
        // The pin reset and the toast run only while the fragment is added to an activity.
        // Disabling calls savePin with an empty pin under the user's phone number, the PIN screens'
        // key.
        activity?.takeIf { isAdded }?.let { activity ->
            if (!isEnable) {
                biometricManager.savePin(Data.getUserData()?.phoneNo.orEmpty(), "")
            }
            val text = if(isEnable) getString(R.string.biometric_authentication_has_been_set_up) else getString(R.string.biometric_authentication_has_been_removed)
            ToastAlert.create(
                activity,
                toastAnchorView,
                ToastData.ToastBuilder.create(24)
                    .setMessage(TextConfig(text).setTextColor(Color.WHITE))
                    .setAutoClose(true)
                    .setBackgroundTint(ContextCompat.getColor(activity, R.color.navy700))
                    .setCloseIconRes(R.drawable.ic_x_small_white)
                    .build()
            ).setGravity(Gravity.BOTTOM).setBottomMargin(90.dpToPx(activity).toInt()).show()
        }
    }

    private fun openEditProfileScreen() {
        // Delegates to onProfileImageClicked, so this jump lands on whatever screen that method
        // opens.
        onProfileImageClicked()
    }

    private fun openPresetMessageScreen() {
        activity?.let {
            navigator.toPresetMessageScreen(it)
        }
    }

    private fun openSavedAddressScreen() {
        activity?.let {
            navigator.toNotificationsScreen(it)
        }
    }

    /**
     * Does nothing before onCreate has built the adapter; it is called from initView and whenever
     * reloadResult emits.
     */
    private fun refreshMenuItems() {
        val adapter = adapter ?: return
        adapter.rebuildItems()
    }

    override fun onProfileImageClicked() {
        activity?.let {
            navigator.toCartScreen(it)
        }
    }

    /**
     * Given to the adapter in onCreate; it opens the deep link and tracks the selection only while
     * an activity is attached.
     */
    private val onBeOneSectionClicked: (String) -> Unit = { deeplink ->
        activity?.run {
            DeepLinkActivity.openDeepLink(this, deeplink)
            BeOneTracker.trackSelect()
        }
    }

    /**
     * initView reads the list through this open property rather than the binding, so a subclass
     * can supply its own RecyclerView.
     */
    open val recyclerView: RecyclerView
        get() = recyclerViewBinding

    private val recyclerViewBinding get() = binding.rcv

    /**
     * Every toast in this fragment is anchored here, including the profile update and biometric
     * toasts.
     */
    open val toastAnchorView: View
        get() = toastLayout

    private val toastLayout get() = binding.fltToast

    /**
     * Each call adds another divider decoration, so repeat calls would stack dividers. The loading
     * dialog is created here, so loading events received earlier do nothing.
     */
    open fun initView() {
        activity?.let { activity ->
            // set item decoration
            ContextCompat.getDrawable(activity, R.drawable.item_decoration_divider)?.let { drawable ->
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(activity, R.color.old_navy_solid_7)
                )

                recyclerView.addItemDecoration(ProfileItemDecoration(drawable))
            }

            loadingDialog = LoadingDialog(activity)
        }

        // Setting this fragment as listener routes row clicks to onClicked, onProfileImageClicked
        // and onEditRequested.
        adapter?.listener = this
        recyclerView.adapter = adapter
        refreshMenuItems()
    }

    /**
     * ProfileMenuItem.onClicked chooses which callback to invoke for each item; the callbacks below
     * hold the actual navigation and tracking.
     */
    override fun onMenuItemClicked(item: ProfileMenuItem) = item.onClicked(
        fragment = this,
        onOpenChangeLanguage = {
            activity?.let {
                navigator.toVehicleList(it)
            }
            BeAppTracking.trackEvent(
                "select",
                hashMapOf(
                    "screen_name" to "profile_setting",
                    "component_id" to "choose_language"
                )
            )
        },
        openPreset = {
            activity?.let {
                navigator.toPresetMessageScreen(it)
            }
        },openAddressBook = {
            activity?.let {
                navigator.toNotificationsScreen(it)
            }
            BeAppTracking.trackSelectItemName("profile", item.tag?.asString() ?: "")
        }, openLinkedSocial = { openPage ->
            BeAppTracking.trackSelect("profile", "button_link_account")
            BeAppTracking.trackSelectItemName("profile", item.tag?.asString() ?: "")
            activity?.let {
                navigator.toWebPage(it, openPage.orEmpty())
            }
        }, openInvoiceInformation = {
            BeAppTracking.trackSelectItemName("profile", item.tag?.asString() ?: "")
            activity?.let {
                navigator.toHistoryScreen(it)
            }
        }, openSubMenu = { menuItem ->
            activity?.let {
                navigator.toProfileMenuItem(it, menuItem)
            }
        },
        logoutAsync = {
            viewModel.logout()
        }
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The keyboard is hidden for every result while attached; non-OK results stop right after
        // that.
        activity?.let { activity ->
            activity.hideKeyboard()
            if (resultCode != Activity.RESULT_OK) return
            // Each request code is checked on its own, so only the branch matching the code runs
            // for an OK result.
            if (requestCode == Constants.REQ_UPDATE_PIN) {
                ToastAlert.create(
                    activity,
                    toastAnchorView,
                    ToastData.ToastBuilder.create(2)
                        .setMessageText(
                            getString(R.string.update_password_successfully)
                        ).setLeftIconRes(R.drawable.ic_tick)
                        .setAutoClose(true)
                        .setBackgroundTint(ContextCompat.getColor(activity, R.color.mint))
                        .build()
                ).setGravity(Gravity.BOTTOM)
                    .setBottomMargin(90.dpToPx(activity).toInt()).show()
            }

            // An OK result for request code 294 asks the view model to enable biometrics; the row
            // and toast update later, when biometricResult emits.
            if (requestCode == 294) {
                setBiometricEnabled(true)
            }

            if (requestCode == Constants.REQ_CREATE_PIN) {
                ToastAlert.create(
                    activity,
                    toastAnchorView,
                    ToastData.ToastBuilder.create(2)
                        .setMessageText(getString(R.string.update_password_successfully))
                        .setLeftIconRes(R.drawable.ic_tick)
                        .setAutoClose(true)
                        .setBackgroundTint(ContextCompat.getColor(activity, R.color.mint))
                        .build()
                ).setGravity(Gravity.BOTTOM)
                    .setBottomMargin(90.dpToPx(activity).toInt()).show()
                // Marks the cached user data as having a pin, if any user data is cached.
                Data.getUserData()?.isPinExist = true
            }
        }
    }

    @JvmName("adapterOf")
    protected fun getAdapter(): ProfileAdapter? = adapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mainListener stays null when the host does not implement MainListener, and
        // setLocationAllowed is then skipped.
        if (context is MainListener) mainListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key leaves its flag false.
        if (arguments != null) {
            openSavedAddress = arguments?.getBoolean("open_saved_address", false) ?: false
            openEditProfile = arguments?.getBoolean("open_edit_profile", false) ?: false
            openPresetMessage = arguments?.getBoolean("open_preset_message", false) ?: false
        }
        context?.let { context ->
            screenshotDetector =
                ScreenshotDetector(context) {
                    BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "profile",
                        "component_id" to "screenshot_by_device", "user_id" to (Data.getUserData()?.userId ?: "")))
                }
        }
        // isProfileEnabled is read once here, so its value is fixed for this adapter's lifetime.
        adapter = ProfileAdapter(isShowProfile = isProfileEnabled(), onBeOneSectionClicked = onBeOneSectionClicked)
    }

    /**
     * Takes the screen that a later link's extras ask for (a missing key leaves its flag false).
     * Android resumes the fragment after the host's onNewIntent, and onResume opens it.
     */
    fun openFromLink(extras: Bundle?) {
        openSavedAddress = extras?.getBoolean("open_saved_address", false) ?: false
        openEditProfile = extras?.getBoolean("open_edit_profile", false) ?: false
        openPresetMessage = extras?.getBoolean("open_preset_message", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A binding kept from an earlier view is returned again instead of being inflated anew.
        if (!this::binding.isInitialized) {
            binding = FragmentProfileBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissing here ties the dialog to the view's lifetime, and unregistering pairs with the
        // register call in onViewCreated.
        loadingDialog?.dismiss()
        AppEventCenter.unregister(onUserProfileUpdate)
        super.onDestroyView()
    }

    override fun onPause() {
        screenshotDetector?.stopObserving()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Utils.setLightStatusBar(activity?.window, true)
        // When profile loading is disabled, there is no screen-view event and no menu fetch or
        // profile reload on resume.
        if (isProfileEnabled()) {
            BeAppTracking.trackScreenView("profile")
            viewModel.getProfileMenu()
            viewModel.reloadProfile()
        }

        // If several flags are set, all three navigations fire in this order before the flags are
        // cleared.
        if (openSavedAddress) openSavedAddressScreen()
        if (openEditProfile) openEditProfileScreen()
        if (openPresetMessage) openPresetMessageScreen()

        openSavedAddress = false
        openEditProfile = false
        openPresetMessage = false
        screenshotDetector?.startObserving()
        // Copies the stored profile background into Data on every resume.
        Data.setBackgroundImage(backgroundStore.profileBackground)
    }

    override fun onStart() {
        super.onStart()
        // BeOneTracker is started here and reset in onStop, so its state lasts one visible period.
        BeOneTracker.start()
    }

    override fun onStop() {
        BeOneTracker.reset()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come before observeViewModel so the adapter and loading dialog exist when
        // the first LiveData values arrive.
        onceInitView.take()?.invoke()
        observeViewModel()
        AppEventCenter.register(onUserProfileUpdate)

        // Each time the view is created, the host is told location is not allowed.
        mainListener?.setLocationAllowed(false)
    }

    fun setBiometricEnabled(isEnable: Boolean) {
        // The result comes back through the biometricResult observer, not as a return value.
        viewModel.updateBiometric(isEnable)
    }

    /**
     * Defaults to true; it is read in onCreate and on every onResume.
     */
    open fun isProfileEnabled(): Boolean {
        return true
    }

    override fun onEditRequested() {
        // Logs the access_tier_detail selection, then starts the Flutter container on the loyalty
        // route with the current activity.
        BeAppTracking.trackSelectComponent("profile", "access_tier_detail")
        FlutterContainerActivity.start("loyalty", activity)
    }

}
