/*
 * Device and app facts recorded once at initialization and sent along with every pushed batch.
 */
package xyz.be.tracking

data class EventMetaInfo(
    val appPlatform: Int,
    val versionCode: Int,
    val versionName: String,
    val brand: String,
    val model: String,
    val osPlatform: Int,
    val osVersion: String
)
