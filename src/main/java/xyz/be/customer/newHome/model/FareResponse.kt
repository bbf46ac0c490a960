/*
 * Gson-mapped fare reply carrying a status flag, price regions, tabs, booking service type and
 * optional registration and unpaid-debt blocks. errorMessage picks a single text to show from the
 * three message fields.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.datastructure.ApiResponseFlags

/**
 * The flag starts as ApiResponseFlags.INVALID_LOCAL.
 */
class FareResponse(
    @SerializedName("flag")
    var flag: Int = ApiResponseFlags.INVALID_LOCAL.flag,

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("far_away_city")
    var farAwayCity: String? = null,

    @SerializedName("prices")
    var regions: List<xyz.be.customer.home.models.Region>? = null,

    @SerializedName("tabs")
    var tabs: List<FareTab>? = null,

    @SerializedName("booking_service_type")
    var bookingEnums: BeBookingEnums? = null,

    @SerializedName("register_be_point_data")
    var registerBeOne: FareRegisterBeOne? = null,

    @SerializedName("unpaid_debt_information")
    var unpaidDebtInfo: FareUnPaidDebtInfo? = null

) {
    /**
     * Takes the first of farAwayCity, error and message that is neither null nor empty. For
     * example, an empty farAwayCity with error "x" gives "x", and all three empty gives an empty
     * string.
     */
    val errorMessage: String
        get() {
            var msg = farAwayCity
            if (msg.isNullOrEmpty()) {
                msg = error
            }
            if (msg.isNullOrEmpty()) {
                msg = message;
            }

            return msg ?: ""
        }
}
