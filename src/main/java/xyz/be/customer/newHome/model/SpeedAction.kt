/*
 * Lists speed actions serialized under their own names. The constructor argument is not kept as a
 * property.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

enum class SpeedAction(value: String) {
    @SerializedName("DISABLE")
    DISABLE("DISABLE"),

    @SerializedName("ADD")
    ADD("ADD"),

    @SerializedName("EDIT")
    EDIT("EDIT")
}
