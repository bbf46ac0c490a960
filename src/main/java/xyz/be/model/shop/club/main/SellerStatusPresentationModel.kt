/*
 * Holds the texts, header image string, order counts, qualification flag and colours for one
 * screen, as an immutable value whose data-class equality and copy() let callers compare or adjust
 * instances.
 */
package xyz.be.model.shop.club.main

import androidx.compose.ui.graphics.Color
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Default values are evaluated on each construction, so primaryColor reads BeColorUsage.primary
 * whenever a caller omits it.
 */
data class SellerStatusPresentationModel(
    val pageHeaderImg: String,
    val pageTitle: String,
    val pageDescription: String,
    val reminderFootnote: String,
    val objectiveDescription: String,
    val countingOrders: Int,
    val numberOfOrderToQualify: Int,
    val qualifiedForUpcomingTime: Boolean,
    val contentBackgroundColor1: Color = Color(0xFFF2FDFF),
    val contentBackgroundColor2: Color = Color(0xFFB2EBF2),
    val primaryColor: Color = BeColorUsage.primary,
    val shopName: String = "Bamboo Shop",
    val tierName: String = "tier 1",
)
