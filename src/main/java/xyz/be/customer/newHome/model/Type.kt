/*
 * Lists the kinds of home section, each with a Gson JSON name and an integer code, and createType
 * maps a code back to its constant.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * type is the numeric code, which is separate from the serialized name Gson reads.
 */
enum class Type(val type: Int) {
    @SerializedName("top_bar")
    TOP_BAR(-3),
    @SerializedName("empty")
    EMPTY(-1),
    @SerializedName("none")
    NONE(0),
    @SerializedName("grid")
    GRID(1),
    @SerializedName("trip")
    TRIP(2),
    @SerializedName("banner")
    BANNER(3),
    @SerializedName("schedule")
    SCHEDULE(4),
    @SerializedName("other_service")
    OTHER_SERVICE(5),
    @SerializedName("native_banner")
    NATIVE_BANNER(6),
    /**
     * The JSON name home_discovery maps to AVERTISMENT, so the JSON names and the constant names
     * do not always match.
     */
    @SerializedName("home_discovery")
    AVERTISMENT(7),
    @SerializedName("food")
    NEARBY_FOOD(8),
    @SerializedName("food_banner")
    FOOD_ADS(9),
    @SerializedName("home_additional_ads_1")
    HOME_ADDITIONAL_ADS_1(10),
    @SerializedName("home_additional_ads_2")
    HOME_ADDITIONAL_ADS_2(11),
    @SerializedName("home_additional_ads_3")
    HOME_ADDITIONAL_ADS_3(12),
    @SerializedName("expenses")
    EXPENSE_MANAGEMENT(13),
    @SerializedName("recommended_plan")
    RECOMMEND_SERVICE(14),
    @SerializedName("challenge")
    LOYALTY_CHALLENGE(15),
    /**
     * No constant has code 16, so createType(16) returns NONE.
     */
    @SerializedName("food_flash_sale_flash_promo")
    FOOD_FLASH_SALE(17),
    @SerializedName("be_one")
    BE_ONE(18),
    @SerializedName("subscription_campaigns")
    SUBSCRIPTION(19),
    @SerializedName("home_travel_ads")
    HOME_TRAVEL_ADS(20),
    @SerializedName("airport_guidance")
    AIRPORT_GUIDANCE(21)

    ;

    companion object {
        /**
         * A linear scan returns the first constant whose code matches; an unknown code such as 99
         * falls back to NONE instead of throwing.
         */
        fun createType(_type: Int): Type {
            entries.forEach {
                if (it.type == _type) return it
            }
            return NONE
        }
    }
}
