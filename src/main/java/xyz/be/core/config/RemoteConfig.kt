/*
 * Exposes every remote setting as a static property read through the current RemoteConfigProvider.
 * Each getter calls getProvider() on every access instead of caching the value, so a provider
 * installed later through setProvider is seen by all later reads without restarting anything. The
 * @JvmStatic markers let Java callers read these as static members of RemoteConfig. Until a
 * provider is installed, the reads return the built-in fallback values defined next to
 * getProvider. The object also serves as the lock that setProvider synchronizes on.
 */
package xyz.be.core.config

/**
 * Adding a setting means declaring it on RemoteConfigProvider, giving it a fallback in the default
 * provider, and adding a forwarding getter here. Otherwise the property either fails to compile in
 * the default object or cannot be reached statically.
 */
object RemoteConfig {
    @JvmStatic
    val isFeatureEight: Boolean get() = getProvider().isFeatureEight

    @JvmStatic
    val isFeatureFive: Boolean get() = getProvider().isFeatureFive

    @JvmStatic
    val textThree: String get() = getProvider().textThree

    @JvmStatic
    val textFour: String get() = getProvider().textFour

    @JvmStatic
    val delayTwo: Long get() = getProvider().delayTwo

    @JvmStatic
    val delayFive: Long get() = getProvider().delayFive

    @JvmStatic
    val delayEight: Long get() = getProvider().delayEight

    @JvmStatic
    val delayNine: Long get() = getProvider().delayNine

    @JvmStatic
    val isFeatureThirteen: Boolean get() = getProvider().isFeatureThirteen

    @JvmStatic
    val isFeatureNine: Boolean get() = getProvider().isFeatureNine

    @JvmStatic
    val isFeatureThree: Boolean get() = getProvider().isFeatureThree

    @JvmStatic
    val isFeatureFour: Boolean get() = getProvider().isFeatureFour

    @JvmStatic
    val isFeatureOne: Boolean get() = getProvider().isFeatureOne

    @JvmStatic
    val isFeatureTwo: Boolean get() = getProvider().isFeatureTwo

    @JvmStatic
    val isFeatureSix: Boolean get() = getProvider().isFeatureSix

    @JvmStatic
    val isFeatureTwelve: Boolean get() = getProvider().isFeatureTwelve

    @JvmStatic
    val isFeatureSeven: Boolean get() = getProvider().isFeatureSeven

    @JvmStatic
    val textSix: String get() = getProvider().textSix

    @JvmStatic
    val textTwo: String get() = getProvider().textTwo

    @JvmStatic
    val delayThree: Long get() = getProvider().delayThree

    @JvmStatic
    val textFive: String get() = getProvider().textFive

    @JvmStatic
    val delaySix: Long get() = getProvider().delaySix

    @JvmStatic
    val delayOne: Long get() = getProvider().delayOne

    @JvmStatic
    val isFeatureEleven: Boolean get() = getProvider().isFeatureEleven

    @JvmStatic
    val delayTen: Long get() = getProvider().delayTen

    @JvmStatic
    val delayFour: Long get() = getProvider().delayFour

    @JvmStatic
    val textOne: String get() = getProvider().textOne

    @JvmStatic
    val isFeatureFourteen: Boolean get() = getProvider().isFeatureFourteen

    @JvmStatic
    val delaySeven: Long get() = getProvider().delaySeven

    @JvmStatic
    val isFeatureTen: Boolean get() = getProvider().isFeatureTen
}
