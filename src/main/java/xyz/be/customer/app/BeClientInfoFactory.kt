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
            devIdNo = application.userId2,
            devIdNa = application.userName,
            appVers = RemoteConfig.textOne,
            appName = AppEnvironment.autosClientId,
            userId = userData?.userId ?: "",
            userName = userData?.userName ?: "",
            tierName = userData?.tierName ?: "",
            phoneNo = userData?.phoneNo ?: "",
            userMail = userData?.userEmail ?: "",
            mailVeri = userData?.emailVerificationStatus ?: 0 == 1,
            cityIdNo = userData?.cityId.toString(),
            cityName = userData?.city.toString(),
            devLang = application.language2,
            deviceId = AppEnvironment.deviceUuid,
            deviceTyp = AppEnvironment.deviceType,
            devModel = AppEnvironment.deviceModelName,
            devRoot = AppEnvironment.isRootAccess,
            0,
            devName = application.packageName,
            "2.6.121",
            devVers = AppEnvironment.appVersionCode,
            devOsna = AppEnvironment.osReleaseName,
            devOvrs = AppEnvironment.osCode,
            devaLat = MyLocation.latitude,
            devaLon = MyLocation.longitude,
            simName = Utils.getSimOperatorName2(application),
            testMode = Utils.getNetworkStatus(application),
            gpsList = AppEnvironment.advertisingId,
            simUuid = application.generateUuid()
        )
    }
}
