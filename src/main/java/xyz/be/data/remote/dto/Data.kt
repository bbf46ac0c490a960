/*
 * Value holder whose fields are all nullable, so any may be absent.
 */
package xyz.be.data.remote.dto

data class Data(
    val serviceIcon: ServiceIcon?,
    val serviceType: Int?,
    val title: String?,
    val hashtags: String?
)
