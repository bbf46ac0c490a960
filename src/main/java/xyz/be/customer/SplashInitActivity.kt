/*
 * Runs the startup flow shown behind the system splash screen and then hands off to login, sign-up
 * onboarding, home or help, finishing itself each time. onCreate subscribes to the view-model
 * events and records tracking data. Each onResume decides where to go, waiting one second if the
 * activity was paused before. Guest users may first be sent through location permission and GPS
 * checks. The guest login runs through SplashInitViewModel, and its outcome comes back as events
 * that this activity turns into navigation or a blocking dialog with only a close action.
 */
package xyz.be.customer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEnvironment
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.common.withMain
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.tracking.InternalTracker
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.extension.parseIntOrDefault
import xyz.be.customer.platform.concurrency.launchInBackground
import xyz.be.customer.platform.tracking.trackAppStart
import xyz.be.customer.tracking.trackSplashErrorDialog
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.CriteriaCollector
import xyz.be.utils.Once

/**
 * Startup splash activity that performs app initialization and routes the user to the correct screen.
 */
class SplashInitActivity : AppCompatActivity() {
    private val navigator: AppNavigator by inject()
    private val userManager: UserManager by inject()
    private val viewModel: SplashInitViewModel by viewModel()
    private val tracker: InternalTracker by inject()
    private val locationProvider: AppLocationProvider by inject()
    /**
     * Lazily created from the application context, so nothing is built until trackOtpScreenOpen
     * first writes to it.
     */
    private val prefs by lazy {
        Prefs.create(this@SplashInitActivity.applicationContext)
    }
    
    /**
     * Holds only the ask-location dialog, so the duplicate check and dismissAskLocationDialog both
     * look at this one instance.
     */
    private var dialog: BeDialog? = null
    /**
     * Cleared the first time a guest resumes with GPS off and no last location. Only that first
     * pass shows the system GPS prompt; later passes show the ask-location dialog instead.
     */
    private var firsResume = true
    /**
     * Starts out holding null, so the first resume routes at once. onPause swaps in Once(Unit), so
     * the next resume's take() returns a non-null value and waits one second first.
     */
    private var resumeOnce = Once<Unit?>(null)
    
    /**
     * Either fine or coarse permission counts, so approximate-only access still takes the
     * permission branch.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    
    private fun isLauncherIntent(): Boolean {
        // Chains three checks through CriteriaCollector: the activity is not the task root, the
        // intent has the launcher category, and its action is ACTION_MAIN.
        return CriteriaCollector.factory()
            .and(!isTaskRoot)
            .and(intent.hasCategory(Intent.CATEGORY_LAUNCHER))
            .and(intent.action == Intent.ACTION_MAIN)
            .result()
    }
    
    private fun observeViewModels() {
        observeEventWith(viewModel.sessionInvalid) {
            navigator.toLoginScreen(this, true, intent.extras)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
        // Fires after viewModel.login() succeeds for a guest. bePoint is parsed with a fallback of
        // 0 before the app-start event is tracked.
        observeEventWith(viewModel.loginSucceeded) {
            val userId = it.userData.userId.orEmpty()
            val tier = it.userData.tierName.orEmpty()
            val bepoint = it.userData.bePoint.parseIntOrDefault(0)
            val cityId = it.userData.cityId
            BeAppTracking.trackAppStart(userId, tier, bepoint, cityId)
            if (it.userData.isSignUpOnBoarding) {
                navigator.toLoginScreen(this, false, null)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
                return@observeEventWith
            }
            triggerAppRoute()
        }
        // The message comes from the view model, and the dialog cannot be cancelled, so closing
        // the app with finishAffinity is the only way out.
        observeEventWith(viewModel.startupState) { message ->
            syncLocale()
            val settingDialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = message,
                        primaryButtonLabel = getString(R.string.close),
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick {
                    try {
                        finishAffinity()
                    } catch (ex: Exception) {
                    }
                }
            showDialogSafely(settingDialog)
        }
        observeEventWith(viewModel.maintenance) {
            navigator.toHelpScreen(this)
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
        // The close action ends the whole task, and the failure is tracked twice: as a generic
        // component_view event and through trackSplashErrorDialog.
        observeEventWith(viewModel.error) {
            syncLocale()
            val settingDialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.TITLE_ACTION,
                        title = getString(R.string.connection_failed),
                        subtitle = getString(R.string.connection_failed_message),
                        primaryButtonLabel = getString(R.string.close),
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick {
                    try {
                        finishAffinity()
                    } catch (ex: Exception) {
                    }
                }
            showDialogSafely(settingDialog)
            BeAppTracking.getTracker(0)?.let { tracker ->
                tracker.track(
                    "component_view", mapOf(
                        "screen_name" to "splash_screen",
                        "component_id" to "error_dialog",
                        "reason" to it
                    )
                )
            }
            tracker.trackSplashErrorDialog(it)
        }
    }
    
    private fun showDialogSafely(dialog: BeDialog?) {
        // Showing a fragment after state is saved or while finishing would throw, so in those
        // states the dialog is quietly not shown. A null dialog is ignored as well.
        if (!this.isFinishing && !this.isDestroyed && !this.supportFragmentManager.isStateSaved &&
            !this.supportFragmentManager.isDestroyed
        ) {
            dialog?.show(this.supportFragmentManager, "BeDialog")
        }
    }
    
    private fun syncLocale() {
        val locale = LocaleHelper.getSavedLanguage(this)
        // Null means no saved language. The locale is set again only when the saved language
        // differs from the active one.
        if (locale != null && locale != resources.configuration.locale.language) {
            LocaleHelper.setLocale(this, locale)
        }
    }
    
    private fun showDialogAskLocation() {
        // Keeps repeated resumes from stacking a second copy of the dialog.
        if (dialog?.dialog?.isShowing == true) return
        dialog = BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_IMAGE,
                type = DialogType.SUBTITLE_2_ACTION,
                subtitle = getString(R.string.content_ask_location),
                primaryButtonLabel = getString(R.string.continue_text),
                secondaryButtonLabel = getString(R.string.ask_location_secondary_label),
                imageResourceType = ImageResourceType.LOCAL,
                imageRes = R.drawable.ask_location,
                isCancelable = false
            ),
        )
            .setOnPrimaryButtonClick {
                navigator.toPromotionsScreen(this)
                BeAppTracking.getTracker(0)?.track(
                    "select", mapOf(
                        "component_id" to "sl_continue_access"
                    )
                )
            }
            .setOnSecondaryButtonClick {
                // The secondary action starts a ride request whose pickup has fixed coordinates
                // and an empty name and address. It opens location search with request code 121
                // and the "PICK_UP" tag.
                val location = SearchResult().apply {
                    name = ""
                    address = ""
                    latitude = 10.772576
                    longitude = 106.698033
                }
                val model = RideRequest()
                model.setPickupAddress(location)
                navigator.toLocationPicker(this, 121, model, "PICK_UP")
                BeAppTracking.getTracker(0)?.track(
                    "select", mapOf(
                        "component_id" to "sl_input_location"
                    )
                )
            }
        showDialogSafely(dialog)
        BeAppTracking.getTracker(0)?.track(
            "component_view", mapOf(
                "screen_name" to "splash_screen", "component_id" to "ask_for_location_sc"
            )
        )
    }
    
    private fun showGpsDialog() {
        // The settings check is only useful once permission exists. Without it the method does
        // nothing.
        if (!hasLocationPermission()) return
        val client: SettingsClient = LocationServices.getSettingsClient(this)
        // Interval 0 with high accuracy, together with setAlwaysShow(true) below, asks Play
        // services to require full location settings and always show its prompt.
        val locationRequest = LocationRequest.create().apply {
            interval = 0
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val settingsRequest =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build()
        
        val task = client.checkLocationSettings(settingsRequest)
        // Success needs no action. A resolvable failure shows the system enable-location dialog.
        // Any other ApiException opens the system location settings screen. Either way, returning
        // to this activity triggers onResume again, and that pass rechecks GPS after the
        // one-second delay.
        task.addOnSuccessListener { }.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    exception.startResolutionForResult(this, 1111)
                } catch (_: Exception) {
                }
            } else if (exception is ApiException) {
                try {
                    startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                } catch (e: Exception) {
                }
            }
        }
    }
    
    private fun routeNextScreen() {
        // Logged-in users in sign-up onboarding go to the login screen, and other logged-in users
        // go home. Guests get a view-model login, whose result comes back through the events in
        // observeViewModels. Everyone else goes to the login screen with the true flag.
        if (userManager.isLoggedIn) {
            val userData = Data.getUserData()
            if (userData != null && userData.isSignUpOnBoarding) {
                navigator.toLoginScreen(this, false, intent.extras)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            } else {
                triggerAppRoute()
            }
        } else if (userManager.isGuest) {
            viewModel.login()
        } else {
            navigator.toLoginScreen(this, true, intent.extras)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
    }
    
    private fun triggerAppRoute() {
        // The launch intent's extras are passed on to the home screen, so data given to start()
        // reaches it.
        navigator.toChatScreen(this, intent.extras ?: Bundle())
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }
    
    private fun dismissAskLocationDialog() {
        val dialog = this.dialog
        // dismissAllowingStateLoss avoids the exception a normal dismiss would raise if state was
        // already saved.
        if (dialog != null && dialog.isAdded && dialog.dialog?.isShowing == true) {
            dialog.dismissAllowingStateLoss()
        }
    }
    
    private fun trackOtpScreenOpen() {
        // Overwrites whatever was stored under this key each time the activity is created.
        prefs.put("sp_otp_screen_open", "")
    }
    
    private fun isGpsEnabled(): Boolean {
        // A missing or unexpected service counts as GPS off. Only the GPS provider is checked, so
        // network-only location still counts as off.
        val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        // Finishing a non-root activity here brings back the task already underneath instead of
        // running startup again.
        if (isLauncherIntent()) {
            finish()
            return
        }
        observeViewModels()
        trackOtpScreenOpen()
        trackSecurityInfo()
    }
    
    override fun onPause() {
        resumeOnce = Once(Unit)
        super.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        // Clears any ask-location dialog left from before the pause, so a new routing decision
        // starts with nothing on screen.
        dismissAskLocationDialog()
        launchIoInLifecycle {
            // After a pause, wait a moment before routing
            if (resumeOnce.take() != null) {
                delay(1000)
            }
            // Only guests go through the location checks; everyone else routes at once.
            if (!userManager.isGuest) {
                routeNextScreen()
                return@launchIoInLifecycle
            }
            if (!hasLocationPermission()) {
                routeNextScreen()
                return@launchIoInLifecycle
            }
            if (!isGpsEnabled()) {
                // A known last location is enough to go on even with GPS off.
                val existingLocation = locationProvider.getLastLocation()
                if (existingLocation != null) {
                    routeNextScreen()
                    return@launchIoInLifecycle
                }
                if (firsResume) {
                    firsResume = false
                    withMain {
                        showGpsDialog()
                    }
                } else if (userManager.isGuest) {
                    withMain {
                        showDialogAskLocation()
                    }
                } else {
                    routeNextScreen()
                }
                return@launchIoInLifecycle
            }
            // A fresh fix is attempted before routing. Its failures are swallowed in
            // tryFetchLocation, so routing always follows.
            tryFetchLocation()
            routeNextScreen()
        }
    }
    
    private fun setTransparentStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        
        // Dark status bar icons on a light background (Android 6.0+)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    
    /**
     * Any exception from the provider is dropped, so a failed fix never blocks the route.
     */
    private suspend fun tryFetchLocation() {
        try {
            locationProvider.getLocation()
        } catch (ex: Exception) {
        }
    }
    
    private fun trackSecurityInfo() {
        launchInBackground {
            // The installer lookup may return null, and `!!` turns that into an exception. The
            // catch then reports "Unknown", as it does for any other failure.
            val installerPackageName = try {
                packageManager.getInstallerPackageName(packageName)!!
            } catch (e: Exception) {
                "Unknown"
            }
            val isRootAccess = AppEnvironment.isRootAccess
            // Rooted devices send an extra device_rooted event with client info. The security_info
            // event is sent either way.
            if (isRootAccess) {
                val params = HomeUtil.getClientInfoParams()
                BeAppTracking.trackEvent("device_rooted", params)
            }
            val params = mutableMapOf<String, String>()
            params["installer_package_name"] = installerPackageName
            params["is_device_rooted"] = AppEnvironment.isRootAccess.toString()
            BeAppTracking.trackEvent("security_info", params)
        }
    }

    companion object {
        var loginSessionId: String? = null

        fun start(activity: Activity, data: Bundle?) {
            val intent = Intent(activity, SplashInitActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes the existing task, so this activity becomes the new
            // root and goes through the full startup flow again.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (data != null) {
                // The extras stay on the intent and are passed to the next screen through
                // intent.extras during routing.
                intent.putExtras(data)
            }
            activity.startActivity(intent)
        }
    }
}
