/*
 * Copies the current user's identity from a freshly created ClientInfo to CleverTap, AppsFlyer,
 * Firebase Analytics and Crashlytics, and blanks those ids again on sign-out. A single instance is
 * held in the companion. init must run before syncUser or clearUser, or the lateinit read throws
 * UninitializedPropertyAccessException.
 */
package xyz.be.customer.platform

import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory

class SideToolAuthManager private constructor(
    private val cleverTapApi: CleverTapAPI,
    private val appsFlyerLib: AppsFlyerLib,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val clientInfoFactory: ClientInfoFactory,
) {

    fun syncUserData() {
        // A new ClientInfo is built on every sync, so each call pushes the user values current at
        // that moment.
        val clientInfo = clientInfoFactory.create()
        applyCleverTapProfile(clientInfo)
        applyAppsFlyerUserId(clientInfo)
        applyFirebaseUserId(clientInfo)
        applyCrashlyticsUser(clientInfo)
    }

    /**
     * Only the three user ids are reset to an empty string; the CleverTap profile is not touched
     * here.
     */
    fun clearUserData() {
        clearAppsFlyerUserId()
        clearFirebaseUserId()
        clearCrashlyticsUser()
    }

    private fun applyCleverTapProfile(clientInfo: ClientInfo) {
        // The map allows null values, so a missing field from ClientInfo is passed through as null
        // under its key.
        val profileMap = HashMap<String, Any?>()
        profileMap["Identity"] = clientInfo.userId
        profileMap["Name"] = clientInfo.userName
        profileMap["Phone"] = clientInfo.userPhoneNumber
        profileMap["Email"] = clientInfo.userEmailAddress
        profileMap["loyalty_tier"] = clientInfo.userTierName
        profileMap["email_verified"] = clientInfo.isUserEmailVerified
        cleverTapApi.onUserLogin(profileMap)
    }

    private fun applyAppsFlyerUserId(clientInfo: ClientInfo) {
        appsFlyerLib.setCustomerUserId(clientInfo.userId)
    }

    private fun applyFirebaseUserId(clientInfo: ClientInfo) {
        firebaseAnalytics.setUserId(clientInfo.userId)
    }

    private fun applyCrashlyticsUser(clientInfo: ClientInfo) {
        FirebaseCrashlytics.getInstance().setUserId(clientInfo.userId)
    }

    private fun clearAppsFlyerUserId() {
        appsFlyerLib.setCustomerUserId("")
    }

    private fun clearFirebaseUserId() {
        firebaseAnalytics.setUserId("")
    }

    private fun clearCrashlyticsUser() {
        FirebaseCrashlytics.getInstance().setUserId("")
    }

    companion object {
        private lateinit var INSTANCE: SideToolAuthManager

        fun init(
            cleverTapApi: CleverTapAPI,
            appsFlyerLib: AppsFlyerLib,
            firebaseAnalytics: FirebaseAnalytics,
            clientInfoFactory: ClientInfoFactory
        ) {
            // Calls after the first are ignored, so the first set of clients passed in stays in
            // use for the life of the process.
            if (::INSTANCE.isInitialized) return
            INSTANCE = SideToolAuthManager(
                cleverTapApi = cleverTapApi,
                appsFlyerLib = appsFlyerLib,
                firebaseAnalytics = firebaseAnalytics,
                clientInfoFactory = clientInfoFactory
            )
        }

        /**
         * These delegate to the single instance and need init to have run first.
         */
        fun syncUser() = INSTANCE.syncUserData()
        fun clearUser() = INSTANCE.clearUserData()
    }
}
