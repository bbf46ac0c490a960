/*
 * Menu kinds; only NORMAL maps from the JSON value "normal".
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName

enum class MenuInfoTypes {
    NONE,
    @SerializedName("normal")
    NORMAL
}
