/*
 * Purpose of a direction request, and Gson writes DRAW as the string draw.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName

enum class PurposeDirection {
    @SerializedName("draw")
    DRAW
}
