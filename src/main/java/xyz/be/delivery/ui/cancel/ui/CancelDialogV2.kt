/*
 * Builds a bottom sheet that asks the user to confirm a cancellation, from a CancelReasonUI that
 * supplies the cover image, title, message and up to two action options. The function picks and
 * orders the two options, parses their colors into ints up front, and then hands a Compose layout
 * to the sheet. The sheet object is created before its content so that both button click handlers
 * can close it before reporting the chosen option through callback. The close button reports only
 * through onClose, not through callback.
 */
package xyz.be.delivery.ui.cancel.ui

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.util.parseColorOrDefault
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Builds the cancel confirmation bottom sheet.
 *
 * Returns null when there is no confirm message or no action options.
 * The option flagged as default is shown first.
 */
fun getCancelBottomSheet(
    callback: (ActionOptionUI?) -> Unit,
    headerTitle: String,
    data: CancelReasonUI,
    onClose: () -> Unit,
): BeBottomSheet? {
    // A null options list becomes empty, so it also leads to the null return below.
    val actionOptions = data.actionOptions ?: emptyList()
    val confirmMessage = data.confirmMessage.orEmpty()
    // A null message was turned into an empty string above, so a missing or empty message ends
    // here.
    if (TextUtils.isEmpty(confirmMessage)) return null
    if (actionOptions.isEmpty()) return null

    // Only the first two options are read; any later entries are ignored, and with a single option
    // otherOption stays null.
    var defaultOption = actionOptions.getOrNull(0)
    var otherOption = actionOptions.getOrNull(1)
    // The two options swap only when the second one reports isDefault() as exactly true. For
    // example, [A, B] with B default gives defaultOption B and otherOption A, while [A, B] with
    // neither default keeps A first.
    if (otherOption != null && otherOption.default == true) {
        otherOption = defaultOption
        defaultOption = actionOptions.getOrNull(1)
    }

    val defTextColor = defaultOption?.textColor
    val otherTextColor = otherOption?.textColor
    val defBgColor = defaultOption?.backgroundColor
    val otherBgColor = otherOption?.backgroundColor
    val coverUrl = data.cover
    val confirmTitle = data.confirmTitle.orEmpty()
    val defText = defaultOption?.text
    val otherText = otherOption?.text

    // Colors are parsed once, outside the composable content, so recomposition does not parse them
    // again; a missing option or color string reaches the helper as null.
    val defTextColorInt = defTextColor.parseColorOrDefault()
    val otherTextColorInt = otherTextColor.parseColorOrDefault()
    val defBgColorInt = defBgColor.parseColorOrDefault()
    val otherBgColorInt = otherBgColor.parseColorOrDefault()

    val bottomSheet = BeBottomSheet.newInstance()

    // Each setter is chained on the same instance, and that configured sheet is what the function
    // returns.
    return bottomSheet
        .setCloseClickCallback {
            onClose.invoke()
        }
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.DEFAULT,
                title = headerTitle,
            )
        )
        .setContent {
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BeImage(
                    uiState = ImageUiState(
                        type = ImageType.RATIO_16_6,
                        widthType = ImageWidthType.FLEX,
                        resourceType = ImageResourceType.REMOTE,
                        imageUrl = coverUrl,
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = confirmTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    style = BeTypography.headingStyle,
                    color = BeColorUsage.textPrimary,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = confirmMessage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    style = BeTypography.bodyStyle,
                    color = BeColorUsage.textSecondary,
                )
                Spacer(modifier = Modifier.height(24.dp))

                // A button is drawn only when its option has non-empty text, so an option without
                // text offers no action.
                if (!defText.isNullOrEmpty()) {
                    // The first padding leaves a 16dp margin outside the rounded background, and
                    // the second adds an 11dp inset between the background edge and the label.
                    Text(
                        text = defText,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .background(
                                color = Color(defBgColorInt),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(horizontal = 11.dp, vertical = 11.dp)
                            .clickable {
                                // The sheet is dismissed before the callback runs, so the callback
                                // always runs after the sheet has been told to close.
                                bottomSheet.dismissAllowingStateLoss()
                                callback.invoke(defaultOption)
                            },
                        style = BeTypography.buttonStyle.copy(color = Color(defTextColorInt)),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The 12dp gap between the buttons appears only when a second button follows.
                if (!otherText.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(12.dp))
                }

                if (!otherText.isNullOrEmpty()) {
                    Text(
                        text = otherText,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .background(
                                color = Color(otherBgColorInt),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(horizontal = 11.dp, vertical = 11.dp)
                            .clickable {
                                bottomSheet.dismissAllowingStateLoss()
                                callback.invoke(otherOption)
                            },
                        style = BeTypography.buttonStyle.copy(color = Color(otherTextColorInt)),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The trailing 12dp gap is always added, even when neither button is shown.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
}
