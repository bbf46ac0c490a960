package xyz.be.customer

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import org.robolectric.Shadows.shadowOf

/**
 * MyApplication with a bound service that a device has and Robolectric does not run: Firebase Sessions'
 * lifecycle service, as a messenger that takes the client's events. Without it the client, bound while the
 * first test of a JVM starts the app, gets a null binder and throws on a Firebase thread; with a Compose rule
 * active, the next Compose test then fails (UncaughtExceptionsBeforeTest). Every test's application
 * (src/test/resources/robolectric.properties).
 */
class BoundServicesApplication : MyApplication() {
    override fun onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder)
        super.onCreate()
    }
}
