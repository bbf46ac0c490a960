/*
 * Holds the image_limit value that Gson reads into Feed's upload info.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class UploadImageInfo(
    @SerializedName("image_limit")
    val imageLimit: Int
)
