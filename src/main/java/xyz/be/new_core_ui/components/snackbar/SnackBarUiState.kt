/*
 * Holds the immutable settings for one snackbar: layout, timing, text and padding, read once when
 * CustomSnackBarDialog creates its view.
 */
package xyz.be.new_core_ui.components.snackbar

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Defaults give a titled, general snackbar at the top, shown for 2750 ms with 64 dp top padding.
 */
data class SnackBarUiState(
    val category: SnackBarCategory = SnackBarCategory.TITLE,
    val type: SnackBarType = SnackBarType.GENERAL,
    val gravity: SnackBarGravity = SnackBarGravity.TOP,
    val duration: Long = 2750,
    val title: String = "",
    val descriptionType: SnackBarDescriptionType = SnackBarDescriptionType.STRING,
    val description: String = "",
    val descriptionSpannable: AnnotatedString = buildAnnotatedString { },
    val labelActionButton: String = "",
    val padding: SnackBarPadding = SnackBarPadding(top = 64)
)
