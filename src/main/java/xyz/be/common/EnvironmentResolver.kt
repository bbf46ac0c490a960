/*
 * Supplies the device, OS and app values that AppEnvironment reads once and caches.
 */
package xyz.be.common

interface EnvironmentResolver {
    val rootAccess: Boolean
    val loginType: String
    val autosClientId: String
    val deviceUuid: String
    val advertisingId: String
    val deviceType: String
    val deviceModelName: String
    val osCode: Int
    val osCodeName: String
    val osReleaseName: String
    val appVersionCode: Int
    val appVersionName: String
    val appPackageName: String
    val appFlavorName: String
}
