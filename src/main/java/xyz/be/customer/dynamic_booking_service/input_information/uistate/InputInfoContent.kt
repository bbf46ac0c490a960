/*
 * Holds the input screen's texts, its navigation bar image and colour, an info toggle with its
 * label, and its ordered components.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

import androidx.compose.ui.graphics.Color

data class InputInfoContent(
    val title: String,
    val description: String,
    val stepInputText: String,
    val stepConfirmText: String,
    val btnText: String,
    val navBarBgUrl: String,
    val navBarTextColor: Color,
    val shouldShowInfo: Boolean,
    val btnShowInfoText: String,
    val components: List<InputInfoComponent>
)
