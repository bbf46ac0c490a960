/*
 * Builds and shows the delivery screen's informational dialogs and bottom sheets: two intro popups
 * that take caller-supplied text, gift and SMS intro sheets, a gift thank-you sheet and a
 * gift-deletion confirmation. Every function follows the same chain on BeDialog or BeBottomSheet.
 * It creates the component, sets a UI state with the layout type and button labels, and may supply
 * Compose content. It then wires the button callbacks and shows the component with a fragment
 * manager and a tag. Callbacks dismiss the component they receive and, where a block is passed,
 * report the user's choice to the caller. The functions share no state, and each call builds a new
 * instance.
 */
@file:JvmName("FourHourBottomSheetDialogKt")

package xyz.be.delivery.ui.main.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel
import xyz.be.delivery.ui.main.revamp.booking.model.MainDescriptionItem
import xyz.be.delivery.ui.main.revamp.sms.SmsScreenUI
import xyz.be.delivery.ui.padconfig.model.ThankYouForGiftContent
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Shows an information dialog whose custom body stacks mainTitle, then one icon-and-text row per
 * mainDescription entry, then title and content. The single primary button only closes it, so
 * nothing is reported back. Because it extends MainFragment, the dialog goes on that fragment's
 * childFragmentManager.
 */
fun MainFragment.deliPlusMoreIntro(
    title: String,
    content: String,
    mainTitle: String,
    mainDescription: List<MainDescriptionItem>
) {
    BeDialog.create()

        .setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_ICON,
                type = DialogType.SUBTITLE_ACTION,
                contentType = DialogContentType.CUSTOM,
                primaryButtonLabel = getString(R.string.da_hieu),
            )
        )

        .setContent {
            // mainTitle heads the body above the list. The title parameter is drawn after the
            // list, not as the dialog header, because the UI state sets no titleText.
            Text(
                text = mainTitle,
                modifier = Modifier.fillMaxWidth(),
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.Start,
                style = BeTypography.subtitle
            )
            LazyColumn {
                // The index is ignored. Each entry becomes a Cell with a 24x24 dp icon loaded from
                // item.icon and its text, and the elvis gives Text a non-null String when
                // item.text is null. An empty list draws no rows, which leaves the two headings
                // with only the list's zero height between them.
                itemsIndexed(mainDescription) { _, item ->
                    Cell(
                        leadingContent = {
                            beImage(
                                modifier = Modifier
                                    .width(24.dp)
                                    .height(24.dp),
                                imageUrl = item.icon
                            )
                        },
                        titleContent = {
                            Text(text = item.text ?: "", style = BeTypograpphyV3.body.regular())
                        }
                    )
                }
            }
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.Start,
                style = BeTypography.subtitle
            )
            // Spacings
            Spacer(modifier = Modifier.height(12.dp))
            // Single line text
            Text(
                text = content,
                color = BeColorUsage.textSecondary,
                style = BeTypography.body
            )

        }
        .setOnPrimaryButtonClick {
            // Dismissing is the only effect of this button; the function takes no callback to
            // report it.
            it.dismissAllowingStateLoss()
        }
        .show(childFragmentManager, "BeDialog")
}

/**
 * Shows a two-button gift intro sheet built from InformationUIGiftModel and reports the choice
 * through block: true for the add action and false for the later action. Each button path calls
 * block exactly once, so the caller must handle both values.
 */
fun Fragment.showGiftIntro(data: InformationUIGiftModel, block: (Boolean) -> Unit) {
    BeBottomSheet.newInstance()
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.TWO_ACTION_HORIZONTAL,
                title = data.headline,
                primaryButtonLabel = getString(R.string.text_gift_intro_add),
                secondaryButtonLabel = getString(R.string.text_gift_intro_later),
            )
        )
        .setContent {
            // Reads the current configuration's screen width so the banner height can follow the
            // device width.
            val configuration = LocalConfiguration.current
            val screenWidthDp   = configuration.screenWidthDp
            val screenWidth = screenWidthDp.dp
            // The banner height is 9/16 of the screen width, which gives a 16:9 image. For
            // example, a 360 dp wide screen gives 9/16 × 360 = 202.5 dp.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Photo
                beImage(
                    imageUrl = data.backgroundImage,
                    modifier = Modifier.fillMaxWidth().height(9 / 16f * screenWidth)
                )
                // Spacings
                Spacer(modifier = Modifier.height(16.dp))
                // Single line text
                Text(
                    text = data.title,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.Center,
                    style = BeTypography.title
                )
                // Spacings
                Spacer(modifier = Modifier.height(16.dp))
                // Cell List
                LazyColumn(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {
                    // Each section becomes an icon row with a 24 dp square icon taken from ui.icon
                    // and its message in regular body style.
                    itemsIndexed(data.sections) { _, ui ->
                        Cell(
                            leadingContent = {
                                beImage(
                                    modifier = Modifier
                                        .width(24.dp)
                                        .height(24.dp),
                                    imageUrl = ui.icon
                                )
                            },
                            titleContent = {
                                Text(text = ui.message, style = BeTypograpphyV3.body.regular())
                            }
                        )
                    }
                }
                // Spacings
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        .setPrimaryButtonClickCallback {
            // The primary path dismisses first and then reports true. The secondary path below
            // reports false before dismissing, so there block runs while the sheet is still shown.
            it.dismissAllowingStateLoss()
            block(true)
        }
        .setSecondaryButtonClickCallback {
            block(false)
            it.dismissAllowingStateLoss()
        }
        .show(childFragmentManager, "BeBottomSheet4hourIntro")
}

/**
 * Uses the same two-button pattern as showGiftIntro, but SmsScreenUI draws the body from the whole
 * event. The later-button label reuses the gift intro's string, and the sheet is shown under the
 * same tag as the gift intro.
 */
fun Fragment.showSmsIntro(data: BookingDetailEvent.ShowSmsInfo, block: (Boolean) -> Unit) {
    BeBottomSheet.newInstance()
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.TWO_ACTION_HORIZONTAL,
                title = data.title,
                primaryButtonLabel = getString(R.string.text_sms_intro_add),
                secondaryButtonLabel = getString(R.string.text_gift_intro_later),
            )
        )
        .setContent {
            SmsScreenUI(data)
        }
        .setPrimaryButtonClickCallback {
            it.dismissAllowingStateLoss()
            // Both SMS buttons dismiss before calling block: true for the add action and false for
            // the later action.
            block(true)
        }
        .setSecondaryButtonClickCallback {
            it.dismissAllowingStateLoss()
            block(false)
        }
        .show(childFragmentManager, "BeBottomSheet4hourIntro")
}

/**
 * Shows a thank-you sheet for a gift from an activity, through supportFragmentManager rather than
 * a child fragment manager. The Boolean meaning is reversed compared with the intro sheets. The
 * primary got-it button reports false and the secondary view-detail button reports true, so for
 * callers true means a request to view details.
 */
fun FragmentActivity.showTksGift(order: ThankYouForGiftContent, block: (Boolean) -> Unit) {
    BeBottomSheet.newInstance()
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.TWO_ACTION_HORIZONTAL,
                title = getString(R.string.text_gift_tks_header),
                primaryButtonLabel = getString(R.string.text_gift_tks_gotit),
                secondaryButtonLabel =  getString(R.string.text_gift_tks_view_detail),
            )
        )
        .setContent {
            // Uses the same 16:9 banner sizing as the gift intro, based on the configuration's
            // screen width.
            val configuration = LocalConfiguration.current
            val screenWidthDp   = configuration.screenWidthDp
            val screenWidth = screenWidthDp.dp
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Photo
                val data = order
                // bannerImage, heading and content come straight from order. The heading uses body
                // style and the content uses caption style; both are start aligned and padded 16
                // dp horizontally, with 8 dp between them.
                beImage(
                    imageUrl = data.bannerImage,
                    modifier = Modifier.fillMaxWidth().height(9 / 16f * screenWidth)
                )
                // Spacings
                Spacer(modifier = Modifier.height(16.dp))
                // Single line text
                Text(
                    text = data.heading,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.Start,
                    style = BeTypography.body
                )
                // Spacings
                Spacer(modifier = Modifier.height(8.dp))
                // Single line text
                Text(
                    text = data.content,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.Start,
                    style = BeTypography.caption
                )
                // Spacings
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        .setPrimaryButtonClickCallback {
            it.dismissAllowingStateLoss()
            block(false)
        }
        .setSecondaryButtonClickCallback {
            // Reports before dismissing, in the same order as the gift intro's secondary path.
            block(true)
            it.dismissAllowingStateLoss()
        }
        .show(supportFragmentManager, "showTksGift")
}

/**
 * Declared as a plain function rather than an extension, so the fragment is passed in to supply
 * both the strings and the childFragmentManager. block runs only on the confirm button, while the
 * other button just dismisses. isCancelable is false in the UI state.
 */
fun toConfirmDeleteGift(fragment: Fragment, block: () -> Unit) {
    BeDialog.create()

        .setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.TITLE_2_ACTION,
                title = fragment.getString(R.string.text_confirm_delete_gift_title),
                subtitle = fragment.getString(R.string.text_confrim_delete_gift_message),
                primaryButtonLabel = fragment.getString(R.string.text_confrim_delete_gift_positive),
                secondaryButtonLabel = fragment.getString(R.string.text_confrim_delete_gift_negative),
                isCancelable = false,
            )
        )
        .setOnPrimaryButtonClick {
            // Dismissal is requested before block runs, so any follow-up work starts after the
            // close has been asked for.
            it.dismissAllowingStateLoss()
            block()
        }
        .setOnSecondaryButtonClick {
            it.dismissAllowingStateLoss()
        }
        .show(fragment.childFragmentManager, "BeDialog")
}

/**
 * A shorter form of deliPlusMoreIntro. Here title fills the dialog's own titleText under the
 * TITLE_ACTION type, and the custom body holds only content. The single button again just
 * dismisses.
 */
fun MainFragment.twoHourMoreIntro(
    title: String,
    content: String
) {
    BeDialog.create()

        .setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_ICON,
                type = DialogType.TITLE_ACTION,
                contentType = DialogContentType.CUSTOM,
                title = title,
                primaryButtonLabel = getString(R.string.da_hieu),
            )
        )
        .setContent {
            // Single line text
            Text(
                text = content,
                color = BeColorUsage.textSecondary,
                style = BeTypography.body
            )
        }
        .setOnPrimaryButtonClick {
            it.dismissAllowingStateLoss()
        }
        .show(childFragmentManager, "BeDialog")
}
