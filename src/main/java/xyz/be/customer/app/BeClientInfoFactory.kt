/*
 * Assembles the ClientInfo for remote calls from the current user's data, application fields,
 * device and OS values in AppEnvironment, remote config, the last known location and SIM and
 * network lookups. Nothing is cached: every create call reads these sources again.
 */
package xyz.be.customer.app

import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.common.AppEnvironment
import xyz.be.core.config.RemoteConfig
import xyz.be.core.util.Utils
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory

@StabilityInferred(parameters = 0)
class BeClientInfoFactory(private val application: MyApplication) : ClientInfoFactory {
    override fun create(): ClientInfo {
        val userData = Data.getUserData()
        return ClientInfo(
            accessToken = application.userId2,
            deviceToken = application.userName,
            operatorToken = RemoteConfig.textOne,
            clientId = AppEnvironment.autosClientId,
            userId = userData?.userId ?: "",
            userName = userData?.userName ?: "",
            userTierName = userData?.tierName ?: "",
            userPhoneNumber = userData?.phoneNo ?: "",
            userEmailAddress = userData?.userEmail ?: "",
            isUserEmailVerified = userData?.emailVerificationStatus ?: 0 == 1,
            cityId = userData?.cityId?.toString() ?: "",
            cityName = userData?.city?.toString() ?: "",
            locale = application.language2,
            deviceId = AppEnvironment.deviceUuid,
            deviceType = AppEnvironment.deviceType,
            deviceName = AppEnvironment.deviceModelName,
            isDeviceRooted = AppEnvironment.isRootAccess,
            loginType = 0,
            appPackageName = application.packageName,
            appVersionName = "2.6.121",
            appVersionCode = AppEnvironment.appVersionCode,
            osVersionName = AppEnvironment.osReleaseName,
            osVersionCode = AppEnvironment.osCode,
            userLatitude = MyLocation.getLatitude(),
            userLongitude = MyLocation.getLongitude(),
            networkType = Utils.getNetworkStatus(application),
            networkProvider = Utils.getSimOperatorName(application),
            advertisingId = AppEnvironment.advertisingId,
            appSessionId = application.generateUuid()
        )
    }
}
