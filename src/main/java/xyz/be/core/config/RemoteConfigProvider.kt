/*
 * Declares the full set of remote settings (flags, delays and texts) that a provider must supply.
 */
package xyz.be.core.config

/**
 * Every member is abstract. A new member must also be implemented by the default provider in
 * RemoteConfigKt and by any other implementation, or they will not compile.
 */
interface RemoteConfigProvider {
    val isFeatureOne: Boolean
        val isFeatureTwo: Boolean
        val delayOne: Long
        val textOne: String

        val isFeatureThree: Boolean
        val isFeatureFour: Boolean
        val delayTwo: Long
        val delayThree: Long
        val delayFour: Long

        val isFeatureFive: Boolean
        val isFeatureSix: Boolean
        val delayFive: Long
        val delaySix: Long
        val delaySeven: Long
        val delayEight: Long
        val isFeatureSeven: Boolean
        val textTwo: String

        val isFeatureEight: Boolean
        val isFeatureNine: Boolean
        val textThree: String

        val textFour: String
        val isFeatureTen: Boolean
        val delayNine: Long
        val delayTen: Long
        val isFeatureEleven: Boolean
        val isFeatureTwelve: Boolean
        val textFive: String

        val textSix: String
        val isFeatureThirteen: Boolean
        val isFeatureFourteen: Boolean
}
