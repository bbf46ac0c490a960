/*
 * Routes a tap on a notification by reading the intent extras and asking the injected context
 * supporter which activity is currently shown. From there it either starts the requested class
 * directly with the same extras, or hands the whole bundle to the navigator's splash-screen route.
 * Every branch ends in finish(), so this activity never stays on screen.
 */
package xyz.be.customer.newHome.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import org.koin.android.ext.android.inject

import xyz.be.core.AppContextSupporter
import xyz.be.core.AppNavigator
import xyz.be.customer.R
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.dynamic_booking_service.in_trip.activity.DynamicBookingInTripActivity
import xyz.be.transport.presentation.in_trip.activity.InTripActivity

/**
 * Handle intent from notification
 *
 * */
class HandleNotificationTransActivity : AppCompatActivity() {
    /**
     * Both dependencies are resolved lazily by Koin on first use inside onCreate.
     */
    private val contextSupporter: AppContextSupporter by inject()
    private val navigator: AppNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.extras
        if (data == null) {
            finish()
            return
        }
        // Safe casts turn a value of another type into null rather than throwing, so a bad extra
        // behaves like a missing one.
        val classToNavigate = data.getSerializable("Class_Deep_Link") as? Class<*>
        val deepLink = data.getSerializable("deep_link") as? String
        // A missing key reads as false.
        val mustGoToInTripTrans = data.getBoolean("force_go_to_in_trip_trans")
        val currentActivity: Activity? = contextSupporter.getCurrentActivity()
        val hasVisibleActivity = currentActivity != null
        // An empty deep link counts the same as no deep link.
        val canNavigateByDeepLink = deepLink.isNullOrEmpty().not()
        val hasClassToNavigate = classToNavigate != null
        val isInTripTrans = currentActivity is InTripActivity || currentActivity is DynamicBookingInTripActivity
        // Nothing to open while the app is already in the foreground
        if (hasVisibleActivity && !canNavigateByDeepLink && !hasClassToNavigate && !mustGoToInTripTrans) {
            finish()
            return
        }
        // Chat requested while an in-trip screen such as InTripActivity is on top is opened
        // straight over it, without checking for MainActivity.
        if (classToNavigate == ChatActivity::class.java && isInTripTrans) {
            try {
                val intent = Intent(this, classToNavigate!!).apply {
                    this.putExtras(data)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } catch (ex: Exception) {
            }
            finish()
            return
        }

        // If MainActivity is alive and a target class was given, the target is stacked on the
        // running app. Otherwise, as on a cold start or a deep link with no class, the splash
        // route receives every extra and decides where to go.
        contextSupporter.hasActivity(MainActivity::class.java).let { hasMainActivity ->
            if (hasMainActivity && classToNavigate != null) {
                try {
                    val intent = Intent(this, classToNavigate!!).apply {
                        this.putExtras(data)
                    }
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                } catch (ex: Exception) {
                }
                finish()
            } else {
                try {
                    navigator.toSplashScreen(this, data)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                } catch (ex: Exception) {
                }
                finish()
            }
        }
    }
}
