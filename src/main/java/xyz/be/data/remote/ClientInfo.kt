/*
 * Fixed snapshot of the caller's session tokens, identity, city, locale, device, app build, OS,
 * location, network and advertising IDs, passed to the API factories through ClientInfoFactory.
 * Every field is read-only and set once in the constructor. It is a plain class, not a data class,
 * so equality is by reference.
 */
package xyz.be.data.remote

class ClientInfo(
    val accessToken: String,
    val deviceToken: String,
    val operatorToken: String,
    val clientId: String,
    val userId: String,
    val userName: String,
    val userTierName: String,
    val userPhoneNumber: String,
    val userEmailAddress: String,
    val isUserEmailVerified: Boolean,
    val cityId: String,
    val cityName: String,
    val locale: String,
    val deviceId: String,
    val deviceType: String,
    val deviceName: String,
    val isDeviceRooted: Boolean,
    val loginType: Int,
    val appPackageName: String,
    val appVersionName: String,
    val appVersionCode: Int,
    val osVersionName: String,
    val osVersionCode: Int,
    val userLatitude: Double,
    val userLongitude: Double,
    val networkType: String,
    val networkProvider: String,
    val advertisingId: String,
    val appSessionId: String
)
