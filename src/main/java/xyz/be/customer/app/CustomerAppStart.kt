/*
 * The start of the customer parts, run once by MyApplication.onCreate after Koin has started
 * (CustomerAppStart.start(this)): loads the customer and transport modules into Koin, then sets up
 * the environment, the stored user (loaded before any screen asks for the session), the event tracker (its level,
 * priorities and credentials), remote config, trackers, location, activity callbacks, side tools, delivery
 * callbacks and the free call (BeCall), and what MyApplication hands on: its ICoreCallback calls
 * (BeCoreCallback) and the work of onUserSignedIn and onUserSignedOut.
 */
package xyz.be.customer.app

import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.core.context.GlobalContext
import xyz.be.be_call.BeCall
import org.koin.core.context.loadKoinModules
import xyz.be.common.AppEnvironment
import xyz.be.common.AppEventCenter
import xyz.be.common.EventListener
import xyz.be.common.tracking.register
import xyz.be.core.AppContextSupporter
import xyz.be.core.config.setProvider
import xyz.be.customer.MyApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import xyz.be.customer.R
import xyz.be.customer.config.BeRemoteConfigProvider
import xyz.be.customer.config.BeRemoteConfigSaver
import xyz.be.customer.delivery.DeliveryCE
import xyz.be.customer.freeCall.CustomerCallDelegate
import xyz.be.customer.message.SseMessagingProcessor
import xyz.be.customer.newHome.UserSignedInListener
import xyz.be.customer.platform.BeAppContextSupporter
import xyz.be.customer.platform.BeEnvironmentResolver
import xyz.be.customer.platform.SideToolAuthManager
import xyz.be.customer.platform.location.BeAppLocationManager
import xyz.be.customer.platform.tracking.trackers.CleverTapAppTracker
import xyz.be.customer.platform.tracking.trackers.FirebaseAppTracker
import xyz.be.customer.platform.tracking.trackers.FlyersAppTracker
import xyz.be.delivery.event
import xyz.be.core.user.UserManager
import xyz.be.tracking.BeTrackingCredential
import xyz.be.tracking.BeTrackingInitializer
import xyz.be.tracking.BeTrackingLevel
import xyz.be.tracking.BeTrackingPreferences

object CustomerAppStart {

    /** Loads the customer modules into Koin and sets up the customer parts of the app. */
    @JvmStatic
    fun start(application: MyApplication) {
        val modules = listOf(buildAppComponents()) + xyz.be.customer.di.getModules() + xyz.be.transport.di.getModules()
        loadKoinModules(modules)
        val koin = GlobalContext.get()
        AppEnvironment.initialize(BeEnvironmentResolver(application, koin.get()))
        // The stored user and tokens, before any screen asks for the session (the splash routes by them).
        koin.get<UserManager>().loadUser()
        BeTrackingInitializer.initialize(
            application,
            AppEnvironment.deviceType.toInt(),
            AppEnvironment.appVersionCode,
            AppEnvironment.appVersionName,
            Build.BRAND,
            AppEnvironment.deviceModelName,
            AppEnvironment.osCode,
            AppEnvironment.osReleaseName
        )
        BeTrackingPreferences.setLevel(BeTrackingLevel.INFO)
            .setLowPriorityEnabled(true)
            .setHighPriorityEnabled(true)
            .setOfflineEnabled(true)
        setTrackingCredentials(application)
        setProvider(BeRemoteConfigProvider(koin.get()))
        applyRemoteConfigDefaults()
        // Before the trackers: Firebase's tracker is made with the location provider that this sets up.
        BeAppLocationManager.init(application)
        register(0, koin.get<FirebaseAppTracker>(), true)
        register(1, koin.get<FlyersAppTracker>())
        register(2, koin.get<CleverTapAppTracker>())
        (koin.get<AppContextSupporter>() as BeAppContextSupporter).registerActivityCallbacks()
        SideToolAuthManager.init(koin.get(), koin.get(), koin.get(), koin.get())
        event = DeliveryCE()
        val callDelegate = CustomerCallDelegate(application, koin.get(), koin.get())
        BeCall.getInstance().attach(callDelegate, ProcessLifecycleOwner.get().lifecycle)
        application.setCoreCallback(BeCoreCallback(application))
        application.setSessionListener(SessionListener(application))
    }

    /** The app's remote config defaults, copied into the store that the config provider reads. */
    private fun applyRemoteConfigDefaults() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
            BeRemoteConfigSaver(GlobalContext.get().get()).applyRemoteConfig(remoteConfig)
        }
    }

    /** The event tracker's credentials: the app's id and the session's access token. */
    private fun setTrackingCredentials(application: MyApplication) {
        BeTrackingCredential.setCredentials(AppEnvironment.appPackageName, application.userId2.orEmpty())
    }

    /** Told true when a sign-in completes and false on a sign-out. */
    private class SessionListener(private val application: MyApplication) : EventListener<Boolean> {
        override fun onEvent(data: Any?) {
            if (data == true) {
                SideToolAuthManager.syncUser()
                setTrackingCredentials(application)
                SseMessagingProcessor.start()
                SseMessagingProcessor.updateAccessToken(application.userId2.orEmpty())
                with(AppEventCenter) { listeners.filterIsInstance<UserSignedInListener>().publish(Unit) }
            } else {
                SideToolAuthManager.clearUser()
                BeTrackingCredential.setCredentials(AppEnvironment.appPackageName, "")
                SseMessagingProcessor.clearSession()
            }
        }
    }
}
