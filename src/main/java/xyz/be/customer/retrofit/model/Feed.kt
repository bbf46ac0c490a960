/*
 * Gson model for the feed block of a login reply, holding the locale, the image upload limit, the
 * vehicle type and a numeric category.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class Feed(
    @SerializedName("locale")
    val locale: String,
    @SerializedName("upload_image_info")
    val uploadImageInfo: UploadImageInfo,
    @SerializedName("vehicle_type")
    val vehicleType: VehicleTypeInfo,
    @SerializedName("category")
    val category: Int
)
