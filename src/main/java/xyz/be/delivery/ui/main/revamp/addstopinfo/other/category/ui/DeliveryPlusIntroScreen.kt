/*
 * Shows a bottom-sheet dialog that introduces the PLUS service type, using values passed in the
 * fragment arguments. onViewCreated turns those arguments into a TwoHourIntro and hands it to the
 * fragment-scoped DeliveryPlusIntroViewModel. The Compose UI collects that view model's intro
 * state, so it redraws once showIntro is called. All three exits (try now, skip, close icon) clear
 * the intro and dismiss the dialog. Try now and skip also record the outcome on the
 * activity-scoped PadBookingModel, and only try now switches the booking to PLUS.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.DeliveryPlusIntroViewModel
import xyz.be.delivery.ui.main.revamp.booking.model.MainDescriptionItem
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class DeliveryPlusIntroScreen : BeDialogV3<DeliveryPlusIntroViewModel>() {
    /**
     * Scoped to this fragment, so the intro state lives and dies with the dialog, while
     * bookingModel is shared with the activity and outlives it.
     */
    private val introViewModel: DeliveryPlusIntroViewModel by viewModels()

    // Booking model shared with the hosting activity
    private val bookingModel: PadBookingModel by activityViewModel()

    /**
     * Returns the same fragment-scoped instance that onViewCreated calls showIntro on, so the
     * model handed to BeDialogV3UI is the one being filled.
     */
    override val viewModel: DeliveryPlusIntroViewModel get() = introViewModel

    @Composable
    override fun BeDialogV3UI(beDialogV2Model: DeliveryPlusIntroViewModel) {
        // intro is nullable; collectAsState recomposes this UI whenever showIntro or clearIntro
        // change it.
        val intro by beDialogV2Model.intro.collectAsState()
        // The fallback keeps the layout drawable while intro is null, before showIntro runs or
        // after clearIntro during dismissal. Its empty url goes to the image, and its null
        // mainTitle and mainDescription make the title and list blocks below draw nothing.
        val twoHourIntro = intro ?: TwoHourIntro("", "", "", "", null, null)
        // Only the top corners are rounded (8dp top, 0dp bottom), so the surface reads as a sheet
        // attached to the bottom edge; navigationBarsPadding keeps the buttons clear of the system
        // bar.
        Scaffold(
            modifier = Modifier
                .navigationBarsPadding()
                .background(
                    BeColorUsage.surface,
                    RoundedCornerShape(
                        topStart = 8.dp,
                        topEnd = 8.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            bottomBar = {
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(BeColorV3.instance.neutral.iconColor))
                Column(
                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The order is: record the upsale as shown, clear the intro, set the booking
                    // to PLUS, then dismiss. dismissAllowingStateLoss lets the dismissal go
                    // through even if the fragment state has already been saved.
                    BeButtonV2(
                        text = stringResource(xyz.be.customer.R.string.text_try_now),
                        onClick = {
                            bookingModel.markUpSaleShowed()
                            beDialogV2Model.clearIntro()
                            bookingModel.setServiceType(PadServiceType.PLUS)
                            dismissAllowingStateLoss()
                        },
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Unlike try now, skip records the skipped outcome and leaves the booking's
                    // service type unchanged.
                    BeButtonV2(
                        type = ButtonTypeV2.SECONDARY,
                        text = stringResource(xyz.be.customer.R.string.text_skip),
                        onClick = {
                            bookingModel.trackDeliveryPlusSheetSkipped()
                            beDialogV2Model.clearIntro()
                            dismissAllowingStateLoss()
                        },
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                    )
                }
            },
            content = {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Box stacks the close icon over the top-end corner of the 16:9 image
                    // instead of giving it its own row.
                    Box(contentAlignment = Alignment.TopStart) {
                        val imageState = ImageUiState(
                            type = ImageType.RATIO_16_9,
                            widthType = ImageWidthType.FLEX,
                            imageUrl = twoHourIntro.url
                        )
                        BeImage(imageState)
                        // The close icon only clears the intro and dismisses. It calls neither
                        // markUpSaleShowed nor markUpSaleSkipped, so closing this way records no
                        // upsale outcome on the booking model.
                        Icon(
                            painter = painterResource(id = xyz.be.customer.R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            tint = BeColorUsage.iconTint,

                            modifier = Modifier
                                .padding(12.dp)
                                .width(24.dp)
                                .height(24.dp)
                                .align(Alignment.TopEnd)
                                .clickableOnce {
                                    beDialogV2Model.clearIntro()
                                    dismissAllowingStateLoss()
                                }
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The title is drawn only when mainTitle is both non-null and non-empty; a
                    // missing "mainTitle" argument therefore hides it, centred text otherwise.
                    twoHourIntro.mainTitle?.let {
                        if(it.isNotEmpty())
                            Text(
                                text = it,
                                modifier = Modifier.fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 8.dp),
                                color = BeColorUsage.primaryText,
                                textAlign = TextAlign.Center,
                                style = BeTypography.title
                            )
                    }
                    // The description list appears only for a non-null, non-empty list. Each entry
                    // becomes a Cell with a 24dp icon and its text, and a null text is shown as an
                    // empty string.
                    twoHourIntro.mainDescription?.let { list ->
                        if (list.isNotEmpty()) {
                            LazyColumn(
                                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                            ) {
                                itemsIndexed(list) { _, item ->
                                    Cell(
                                        leadingContent = {
                                            beImage(
                                                modifier = Modifier
                                                    .width(24.dp)
                                                    .height(24.dp),
                                                imageUrl = item.icon,
                                            )
                                        },
                                        content = {
                                            Text(
                                                text = item.text ?: "",
                                                style = BeTypograpphyV3.body.style,
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Gives the dialog window the bottom-sheet style that the rounded top corners above are drawn
     * for.
     */
    override fun getTheme(): Int = xyz.be.customer.R.style.PadBottomSheet

    /**
     * markViewed runs every time the view is created, including when the fragment view is
     * recreated, before the arguments are read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingModel.trackDeliveryPlusSheetViewed()
        // With no arguments, showIntro is never called and the UI stays on the empty fallback
        // intro.
        arguments?.let {
            // Any exception while reading the parcelable list gives null, so a bad or missing
            // "mainDescription" entry hides the list instead of failing the dialog.
            val mainDescription: ArrayList<MainDescriptionItem>? = try {
                BundleCompat.getParcelableArrayList(it, "mainDescription", MainDescriptionItem::class.java)
            } catch (e: Exception) {
                null
            }
            // A string key that is missing becomes an empty string, except mainTitle, which stays
            // null when absent.
            val twoHourIntro = TwoHourIntro(
                title = it.getString("title", ""),
                headline = it.getString("headline", ""),
                description = it.getString("description", ""),
                url = it.getString("url", ""),
                mainTitle = it.getString("mainTitle"),
                mainDescription = mainDescription
            )
            // Pushing the intro into the view model updates the state collected in BeDialogV3UI,
            // which replaces the fallback with these values.
            viewModel.showIntro(twoHourIntro)
        }
    }

    companion object

}
