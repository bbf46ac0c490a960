/*
 * Follows the activity lifecycle across the whole app once registerActivityCallbacks has run,
 * keeping the set of live activities, a count of started ones and a weak reference to the most
 * recently started one. Each query wraps its read in syncOnMain. On creation, every activity
 * except three excluded screens has the stored app language applied to its locale.
 */
package xyz.be.customer.platform

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import xyz.be.core.AppContextSupporter
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.AskLocationActivity
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.platform.concurrency.syncOnMain
import xyz.be.transport.presentation.select_on_map.activity.SelectOnMapActivity

class BeAppContextSupporter(private val application: Application) :
    AppContextSupporter {
    private val _activities = mutableSetOf<Activity>()
    /**
     * Returns the backing set itself rather than a copy, so callers see and can change the live
     * contents.
     */
    val activities: MutableSet<Activity>
        get() = _activities
    /**
     * Goes up on start and down on stop. When A opens B, B starts (count 2) before A stops (count
     * 1), so the count stays positive throughout the switch.
     */
    private var startedCount = 0
    /**
     * A weak reference, so keeping it does not hold a destroyed activity in memory.
     */
    private var interactingActivityRef: WeakReference<Activity>? = null

    override fun hasActivity(activityClass: Class<*>): Boolean {
        return syncOnMain {
            // The class must match exactly, so a subclass of activityClass does not count.
            activities.any { activity ->
                activity.javaClass == activityClass
            }
        }
    }


    override fun isAppInForeground(): Boolean {
        return syncOnMain {
            startedCount > 0
        }
    }

    override fun getCurrentActivity(): Activity? {
        return syncOnMain {
            // A finishing or destroyed activity clears the reference, and null is returned.
            if (interactingActivityRef?.get()?.isFinishing == true) {
                interactingActivityRef = null
            } else if (interactingActivityRef?.get()?.isDestroyed == true) {
                interactingActivityRef = null
            }
            interactingActivityRef?.get()
        }

    }

    private val activityLifecycleCallbacks = object: Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            activities.add(activity)
            if (activity is SplashInitActivity
                || activity is AskLocationActivity
                || activity is SelectOnMapActivity) {
                return
            }
            val appLanguage = LocaleHelper.getLanguage(activity)
            // The locale changes only when a language is stored and it differs from the activity's
            // current one.
            if (appLanguage != null && appLanguage != activity.resources.configuration.locale.language) {
                LocaleHelper.setLocale(activity, appLanguage)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // Set on start and never cleared on stop, so after a stop it still points at the last
            // started activity.
            startedCount++
            interactingActivityRef = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            // Do nothing
        }

        override fun onActivityPaused(activity: Activity) {
            // Do nothing
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
            // Do nothing
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }
    }

    /**
     * Call once; the state stays empty until then, and registering twice would count every start
     * and stop twice.
     */
    fun registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }
}
