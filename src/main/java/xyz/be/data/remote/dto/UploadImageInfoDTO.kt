/*
 * Carries the nullable limit on how many images may be uploaded.
 */
package xyz.be.data.remote.dto

data class UploadImageInfoDTO(
    val imageLimit: Int?,
)
