/*
 * Supplies the app and device values behind the shared EnvironmentResolver contract. Most values
 * are fixed constants or are read directly from Build and the app Context. The device and
 * advertising ids are read from EnvironmentStore first. Only when the stored id is empty are they
 * fetched from the system, on a non-main thread that blocks for up to 500 ms, and a non-empty
 * result is saved back to the store. On the main thread no fetch happens: deviceUuid returns a new
 * random UUID and advertisingId returns an empty string, and neither is saved.
 */
package xyz.be.customer.platform

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import xyz.be.common.EnvironmentResolver
import xyz.be.customer.platform.concurrency.isMainThread
import xyz.be.customer.store.EnvironmentStore
import xyz.be.customer.utils.Utils

class BeEnvironmentResolver(
    private val appContext: Context,
    private val environmentStore: EnvironmentStore,
) : EnvironmentResolver {
    init {
        // The store is loaded at construction so that the first id getter sees ids saved in
        // earlier runs.
        environmentStore.load()
    }

    override val autosClientId: String
        get() = "YOUR_APP_KEY"

    override val appFlavorName: String
        get() = "prod"

    override
    val appVersionCode: Int
        get() = 836

    override val appVersionName: String
        get() = "2.6.121"

    override val appPackageName: String
        get() = appContext.packageName

    override val loginType: String
        get() = "0"

    override val deviceType: String
        get() = "0"

    override val rootAccess: Boolean
        get() = Utils.isDebuggable()

    override val osCode: Int
        get() = Build.VERSION.SDK_INT

    override val osReleaseName: String
        get() = Build.VERSION.RELEASE

    override val osCodeName: String
        get() = Build.VERSION.CODENAME

    /**
     * Order of checks: stored id, then the main-thread fallback, then a blocking fetch, so the
     * main thread never waits on Settings.
     */
    override val deviceUuid: String
        get() = if(environmentStore.deviceUniqueId.isNotEmpty()) environmentStore.deviceUniqueId
        else if (isMainThread()) UUID.randomUUID().toString()
        else runBlocking {
            var androidId = ""
            // If the timeout elapses, the result is null and ignored, and androidId stays empty.
            withTimeoutOrNull(500){
                try {
                    androidId = CoroutineScope(Dispatchers.IO).async { Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) }.await()
                } catch (ex: Exception){/* ignored */}
            }
            // sometime, device id is not available yet, next time we call again
            if(androidId.isNotEmpty()) synchronized(environmentStore){
                // Locking on the store keeps set and save together when getters run on several
                // threads at once.
                environmentStore.deviceUniqueId = androidId
                environmentStore.save()
            }
            else {
                // This random UUID is not saved, so each call returns a new one until an Android
                // id is read and stored.
                androidId = UUID.randomUUID().toString()
            }
            androidId
        }

    override val deviceModelName: String
        get() = Build.MANUFACTURER + Build.MODEL

    /**
     * Unlike deviceUuid, a failed or main-thread lookup yields an empty string rather than a
     * random value.
     */
    override val advertisingId: String
        get() = if(environmentStore.deviceAdsId.isNotEmpty()) environmentStore.deviceAdsId
        else if (isMainThread()) ""
        else runBlocking {
            var adsId = ""
            withTimeoutOrNull(500){
                try {
                    adsId = CoroutineScope(Dispatchers.IO).async { AdvertisingIdClient.getAdvertisingIdInfo(appContext).id ?: "" }.await()
                } catch (ex: Exception){/* ignored */}
            }

            // sometime, device id is not available yet, next time we call again
            if(adsId.isNotEmpty()) synchronized(environmentStore){
                // Only a non-empty id is saved; an empty result leaves the store unchanged, so the
                // next call tries again.
                environmentStore.deviceAdsId = adsId
                environmentStore.save()
            }
            adsId
        }
}
