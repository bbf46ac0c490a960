/*
 * Maps an integer reward budget code to a set of color and drawable resource ids for styling.
 * Unknown codes resolve to NO_DEFINE, whose resource ids all default to 0.
 */
package xyz.be.customer.datastructure

import xyz.be.customer.R

enum class RewardBudgetType(
    val value: Int,
    val bgColor: Int = 0,
    val textColor: Int = 0,
    val borderColor: Int = 0,
    val icon: Int = 0
) {
    POINT_REWARD(
        1, R.color.be_sty_color_primary_yellow100,
        R.color.be_sty_color_primary_yellow700,
        R.color.be_sty_color_primary_yellow300,
        R.drawable.ic_be_point_home
    ),
    VOUCHER_REWARD(
        2, R.color.be_sty_color_extended_orange50,
        R.color.be_sty_color_extended_orange500,
        R.color.be_sty_color_extended_orange200,
        R.drawable.be_ics_picon_user_interface_voucher24
    ),
    NO_DEFINE(
        -1
    );

    companion object {
        /**
         * Linear search over values() by code, so fromInt(2) gives VOUCHER_REWARD and fromInt(5)
         * falls back to NO_DEFINE.
         */
        fun fromInt(value: Int): RewardBudgetType {
            return values().find { it.value == value } ?: NO_DEFINE
        }
    }
}
