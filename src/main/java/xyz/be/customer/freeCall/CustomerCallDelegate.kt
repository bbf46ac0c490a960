/*
 * Gives the call module this app's context, the signed-in user, environment settings, event
 * tracking and on-screen messages through the BeCallDelegate overrides. User data and the token
 * come from UserManager. Messages are shown as a toast on whichever activity is in front at that
 * moment. Confirm dialogs are not shown: the method reports false.
 */
package xyz.be.customer.freeCall

import android.content.Context
import android.view.Gravity
import androidx.core.content.ContextCompat
import xyz.be.be_call.BeCallAppType
import xyz.be.be_call.BeCallDelegate
import xyz.be.be_call.BeCallEnvironment
import xyz.be.be_call.BeCallNotificationConfig
import xyz.be.be_call.BeCallParticipant
import xyz.be.common.AppEnvironment
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppContextSupporter
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.R
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.ToastData

class CustomerCallDelegate(
    override val context: Context,
    private val userManager: UserManager,
    private val appContextSupporter: AppContextSupporter,
) : BeCallDelegate {
    override val mainActivityClass: Class<*>
        get() = FreeCallActivity::class.java

    /**
     * Builds the participant from the stored profile, and any missing profile or field becomes an
     * empty string. It then calls completion at once, on the caller's thread, with the current
     * token, which may be null.
     */
    override fun fetchUserInfo(completion: (BeCallParticipant, String) -> Unit) {
        val profile = userManager.user
        val userID = profile?.userId.orEmpty()
        val fullName = profile?.userName.orEmpty()
        val phoneNumber = profile?.phoneNo.orEmpty()
        val avatarURL = profile?.userImage.orEmpty()
        val user = BeCallParticipant(userID, false, fullName, avatarURL, phoneNumber)
        completion(user, userManager.token.orEmpty())
    }

    override fun trackEvent(eventName: String, params: Map<String, Any?>) {
        BeAppTracking.trackEvent(eventName, params.mapValues { it.value ?: "" })
    }

    /**
     * The environment name is fixed. The base URL and language are read on every call, so a locale
     * change takes effect the next time. The notification config pairs a fixed channel id and name
     * with the app logo.
     */
    override val environment: BeCallEnvironment
        get() {
        val baseURL = AppEnvironment.autosClientId
        val appType = BeCallAppType.CUSTOMER
        val locale = LocaleHelper.getLanguage(context)
        val config = BeCallNotificationConfig("call_updates_channel", "Call Updates", R.drawable.ic_logo)
        return BeCallEnvironment("prod", baseURL, appType, locale, config)
    }

    override fun showConfirmDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        positiveButtonCallback: () -> Unit,
        negativeButtonTitle: String,
        negativeButtonCallback: () -> Unit
    ): Boolean {
        // Shows nothing and never calls either callback.
        return false
    }

    override fun showMessage(message: String) {
        // Uses the foreground activity rather than the injected context because the toast is
        // attached to that window's root view. An empty message, or no current activity, shows
        // nothing.
        val context = appContextSupporter.getCurrentActivity()
        if (message.isNotEmpty() && context != null) {
            // The toast closes itself after 5000 ms.
            val duration = 5000.toLong()
            val view = context.window.decorView.rootView
            val builder = ToastData
                .ToastBuilder.create(8L)
                .setMessageText(message)
                .setLeftIconRes(R.drawable.ic_tick)
                .setAutoClose(true)
                .setTimeDelay(duration)
                .setBackgroundTint(ContextCompat.getColor(context, R.color.mint))
            ToastAlert
                .create(context, view, builder.build())
                .setGravity(Gravity.BOTTOM)
                .setBottomMargin(80.dpToPx(context).toInt())
                .show()
        }
    }

    companion object
}
