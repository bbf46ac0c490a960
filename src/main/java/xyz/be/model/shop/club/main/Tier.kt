/*
 * Holds one tier's rank, image strings, Compose colors, text labels and order counts as a single
 * immutable value.
 */
package xyz.be.model.shop.club.main

import androidx.compose.ui.graphics.Color

/**
 * Equality covers all seventeen properties, so changing one field means copy(); nothing checks
 * that countingOrders or numberOfOrderToQualify are non-negative.
 */
data class Tier(
    val rank: Int,
    val bodyBackground: String,
    val tierIcon: String,
    val processIcon: String,
    val contentBackgroundColor1: Color,
    val contentBackgroundColor2: Color,
    val primaryColor: Color,
    val secondaryColor: Color,
    val textColor: Color,
    val subTextColor: Color,
    val shopName: String,
    val tierName: String,
    val countingOrders: Int,
    val numberOfOrderToQualify: Int,
    val reminderFootnote: String,
    val updateNotice: String,
    val updateExpiration: String
)
