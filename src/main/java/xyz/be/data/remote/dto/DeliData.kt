/*
 * Pairs a nullable DeliDetail with a nullable DeliForm, and either may be missing.
 */
package xyz.be.data.remote.dto

data class DeliData(
    val detail: DeliDetail?,
    val form: DeliForm?
)
