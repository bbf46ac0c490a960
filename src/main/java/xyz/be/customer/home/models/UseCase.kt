/*
 * The screen a request comes from. Gson and toString both give the snake-case wire value, such as
 * home_screen.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

enum class UseCase(val useCase: String) {
    @SerializedName("home_screen")
    HOME_SCREEN("home_screen"),
    @SerializedName("map_screen")
    MAP_SCREEN("map_screen");

    override fun toString(): String {
        return this.useCase
    }
}
