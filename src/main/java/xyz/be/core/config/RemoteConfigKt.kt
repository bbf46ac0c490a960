/*
 * Holds the one active RemoteConfigProvider that RemoteConfig forwards to, with a built-in
 * fallback in place until setProvider replaces it. Reads go through getProvider and writes through
 * setProvider. The file-level JvmName fixes the Java class name of these top-level functions as
 * RemoteConfigKt.
 */
@file:JvmName("RemoteConfigKt")

package xyz.be.core.config

/**
 * Default provider with fixed constants, used for every read until setProvider is called. Each
 * value is a getter, so it is evaluated on every access.
 */
private var provider: RemoteConfigProvider = object : RemoteConfigProvider {
    override val isFeatureOne: Boolean get() = false

override val isFeatureTwo: Boolean get() = true

override val delayOne: Long get() = 0

override val textOne: String get() = ""

override val isFeatureThree: Boolean get() = true

override val isFeatureFour: Boolean get() = true

override val delayTwo: Long get() = 0

override val delayThree: Long get() = 1

override val delayFour: Long get() = 0

override val isFeatureFive: Boolean get() = false

override val isFeatureSix: Boolean get() = true

override val delayFive: Long get() = 1

override val delaySix: Long get() = 0

override val delaySeven: Long get() = 700

override val delayEight: Long get() = 8

override val isFeatureSeven: Boolean get() = false

override val textTwo: String get() = ""

override val isFeatureEight: Boolean get() = false

override val isFeatureNine: Boolean get() = true

override val textThree: String get() = ""

override val textFour: String get() = ""

override val isFeatureTen: Boolean get() = false

override val delayNine: Long get() = 30

override val delayTen: Long get() = 60

override val isFeatureEleven: Boolean get() = false

override val isFeatureTwelve: Boolean get() = false

override val textFive: String get() = ""

override val textSix: String get() = ""

override val isFeatureThirteen: Boolean get() = true

override val isFeatureFourteen: Boolean get() = true
}

fun getProvider(): RemoteConfigProvider = provider

/**
 * Replaces the provider for all later RemoteConfig reads. The write takes the monitor of the
 * RemoteConfig object.
 */
fun setProvider(provider: RemoteConfigProvider) {
    synchronized(RemoteConfig) { xyz.be.core.config.provider = provider }
}
