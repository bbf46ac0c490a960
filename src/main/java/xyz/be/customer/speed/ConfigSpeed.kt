/*
 * Pairs a message string with speed settings that may be null.
 */
package xyz.be.customer.speed

data class ConfigSpeed(val message: String, val speedInfo: SpeedInfoEntity?)
