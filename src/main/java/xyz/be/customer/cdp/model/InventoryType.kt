package xyz.be.customer.cdp.model

import com.google.gson.annotations.SerializedName

/**
 *  Enum class to provide the two types of inventories of a CDP notification
 */
enum class InventoryType {
    // Constant for default type push notification
    @SerializedName("1")
    NOTIFICATION_INVENTORY_TYPE,

    // Constant for carousel
    @SerializedName("4")
    CAROUSEL_INVENTORY_TYPE,
}
