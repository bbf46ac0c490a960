/*
 * Renders the optional return leg of a pad booking as a card: a checkbox row that toggles it and,
 * once it is active, a summary of its contact, address and service chips. RoundTripView turns
 * several LiveData streams from PadBookingModel into plain flags and callbacks. MainView draws
 * only from those flags and from the RoundTripStatus it receives. Taps go back up through three
 * callbacks: block toggles the leg, onDetail asks for a fare update and onGiftClick forwards the
 * request to AddStopInfoModel. Any emission from those streams recomposes the card.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.dash.DashLine
import xyz.be.core.ui.core.ui.image.DrawableImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressName
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.booking.model.RoundTripStatus
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.SubmitKey
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Reads state from padBookingModel and builds the callbacks MainView needs. It renders nothing
 * until the first item observed from hasPendingEdit has an address. Every observed value starts as
 * null before its LiveData emits, so each one is null-checked or compared with true.
 */
@Composable
fun RoundTripView(
    padBookingModel: PadBookingModel,
    addStopModel: AddStopInfoModel
) {
    // Despite its name, this holds the RoundTripStatus passed to MainView as status. When it is
    // RoundTripStatus.Success, the return leg counts as selected.
    val isPickupRequired by padBookingModel.isPickupRequired.observeAsState()
    val bookingStateData by padBookingModel.bookingStateLiveData.observeAsState()
    val deliverRequestData by padBookingModel.requestList.observeAsState()
    val selectableRoundTrip by padBookingModel.enableStop.observeAsState()
    val feeUpdatingData by padBookingModel.feeData.observeAsState()
    // Calls isEnabled() on fareBuilder and observes the LiveData it returns.
    val fareUpdatingData by padBookingModel.fareBuilder.isEnabled.observeAsState()

    // Both sources must be exactly true; null from either counts as false. For example,
    // couponEvents true with the fareBuilder flag still null gives false.
    val isSelectable = (
            selectableRoundTrip ?: false
            ) && (fareUpdatingData == true)

    // Only the first element of the pair from bookingStateLiveData is used; a null pair makes
    // bookingState null, so isAddInfo is false.
    val bookingState = bookingStateData?.first
    val isAddInfo = bookingState == BookingState.ADD_INFO

    // While feeData holds true, the card is faded to 40% alpha and gift taps are ignored. Until it
    // emits, it counts as false.
    val dimmed = feeUpdatingData ?: false
    val context = LocalContext.current


    // Nothing is drawn when the observed list is null or empty, or when its first item has no
    // address.
    deliverRequestData?.let { request ->
        request.firstOrNull()?.let {
            if (it.hasAddress) {
                MainView(
                    modifier = Modifier.alpha(
                        if (dimmed) {
                            0.4f
                        } else {
                            1f
                        }
                    ),
                    isSelectable = isSelectable,
                    isDimmed = dimmed,
                    status = isPickupRequired,
                    block = {
                        if (isSelectable || isPickupRequired is RoundTripStatus.Success) {
                            padBookingModel.toggleRoundTrip()
                        }
                    },
                    current = context,
                    onGiftClick = {
                        if (feeUpdatingData != true) {
                            addStopModel.addGiftInfoFromBooking(it)
                        }
                    },
                    onDetail = {
                        padBookingModel.requestFareUpdate()
                    },
                    isAddInfo = isAddInfo
                )
            }
        }
    }
}

/**
 * Stateless body of the card: every visual choice comes from isSelectable, isDimmed, status and
 * isAddInfo. It has three click targets. The card surface calls onDetail, the checkbox row and
 * icon call block, and the gift banner calls onGiftClick. current is used only to resolve the
 * address name label.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
@Composable
fun MainView(
    modifier: Modifier,
    isSelectable: Boolean,
    isDimmed: Boolean,
    status: RoundTripStatus?,
    isAddInfo: Boolean,
    current: Context,
    block: () -> Unit,
    onGiftClick: (DeliveryRequest) -> Unit,
    onDetail: (DeliveryRequest) -> Unit
) {
    // Selection comes only from the status type. Any status other than Success, including null,
    // means the leg is unselected.
    val isSelected = status is RoundTripStatus.Success
    Column(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .testTag("round_trip_enable_${isSelectable && !isDimmed}_selected_$isSelected")
            .background(BeColorUsage.background)
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .then(modifier)
            .clickableOnce {
                // A card tap opens details only when a Success status is present and the booking
                // is not in ADD_INFO. In every other state the tap does nothing.
                if (status is RoundTripStatus.Success) {
                    if (!isAddInfo) {
                        onDetail(status.data)
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 32dp indent matches the start padding of the detail rows below: a 24dp icon plus an
        // 8dp spacer.
        Spacer(
            modifier = Modifier
                .padding(start = 32.dp)
                .background(BeColorScheme.divider)
                .fillMaxWidth()
                .height(1.dp)
        )
        if (isSelected) {
            // A 12dp start offset puts this 1dp dash at the horizontal centre of the 24dp pickup
            // icon below, linking it to the line above.
            DashLine(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .width(1.dp)
                    .height(8.dp),
                color = BeColorV3.instance.neutral.line()
            )
        } else {
            // Keeps the same 8dp vertical gap when the connector is absent, so the checkbox row
            // does not move when selection changes.
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(8.dp)
            )
        }
        // The whole row is a toggle target. The icon below repeats the same block so the checkbox
        // itself also reacts.
        Row(
            modifier = Modifier.clickableOnce { block() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {

            // The pickup icon and its spacer appear together only when the leg is selected.
            // Unselected, the title starts at the left edge.
            if (isSelected) {
                BeImage(
                    uiState = ImageUiState(
                        type = ImageType.RATIO_1_1,
                        widthType = ImageWidthType.FIX,
                        width = 24.dp,
                        resourceType = ImageResourceType.LOCAL,
                        imageResId = R.drawable.be_ics_illicon_colored_pad_pickup
                    )
                )
            }
            if (isSelected) {
                Spacer(modifier = Modifier.size(8.dp))
            }
            Text(
                text = stringResource(id = R.string.add_round_trip),
                modifier = Modifier
                    .padding(end = 4.dp)
                    .weight(1f),
                style = BeTypography.title.copy(
                    color = if (!isSelectable && !isSelected) BeColorUsage.textSecondary else BeColorUsage.textPrimary
                )
            )
            Icon(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(24.dp)
                    .clickableOnce { block() },
                painter = painterResource(
                    id =
                    if (isSelected) {
                        R.drawable.be_ics_picon_control_check_box24_select_enable
                    } else {
                        if (isSelectable) {
                            R.drawable.be_ics_picon_control_check_box24_unselect_enable
                        } else {
                            R.drawable.be_ics_picon_control_check_box24_unselect_disable
                        }
                    }
                ),
                contentDescription = null,
                tint = if (isSelected) BeColorUsage.iconSelected else {
                    if (isSelectable) {
                        BeColorUsage.iconEnabled
                    } else {
                        BeColorUsage.iconDisabled
                    }
                }
            )
        }
        // The explicit type check smart-casts status to Success so status.data can be read.
        // isSelected alone, being a separate Boolean, does not give that.
        if (isSelected && status is RoundTripStatus.Success) {
            val cod = status.data.cod
            // Picks the commodity classification whose submit_key equals SubmitKey.WEIGHT.key,
            // then takes its first selected option. If the list is null, has no weight entry or
            // has no selected option, declaredValue is null and the weight chip is hidden.
            val weightValue = status.data.commodityClassification?.firstOrNull {
                it.submit_key == SubmitKey.WEIGHT.key
            }
            val addressNameLabel = status.data.addressNameLabel.getAddressName(current)
            val declaredValue =
                weightValue?.values?.firstOrNull { weight -> weight.selected }
            // Outside ADD_INFO the header shows name and phone. In ADD_INFO it shows the resolved
            // address name label instead.
            if (!isAddInfo) {
                Row(
                    modifier = Modifier.padding(start = 32.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = status.data.name ?: "",
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag("text_round_trip_name")
                            .padding(end = 4.dp)
                            .weight(1f, fill = false),
                        style = BeTypograpphyV3.title.textStyle(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    val phoneNo = status.data.phoneNo
                    // The phone is shown only when it is non-null and non-empty, prefixed by a bar
                    // separator.
                    if (!phoneNo.isNullOrEmpty()) {
                        Text(
                            text = "| $phoneNo",
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("text_round_trip_phone")
                                .padding(end = 4.dp),
                            style = BeTypograpphyV3.title.textStyle(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            } else {
                Text(
                    text = addressNameLabel,
                    modifier = Modifier
                        .padding(start = 32.dp),
                    style = BeTypography.subtitle.copy(color = BeColorUsage.textPrimary),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // In ADD_INFO the label is already shown above, so formatAddress strips its first
            // occurrence followed by a comma and trims the result. For example, label "A" with
            // address "A, B" gives "B". Outside ADD_INFO the raw address is shown.
            val address = if (!isAddInfo) {
                status.data.address
            } else {
                status.formatAddress(addressNameLabel)
            }
            Text(
                text = address,
                modifier = Modifier.padding(start = 32.dp),
                style = BeTypography.body.copy(color = BeColorUsage.textTertiary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // FlowRow wraps the service chips onto new lines when they overflow. Each chip adds
            // 12dp end and 4dp bottom padding to space itself from the next.
            FlowRow(
                modifier = Modifier.padding(start = 32.dp, top = 8.dp)
            ) {
                // A COD amount of zero or less hides the chip. Otherwise the amount goes through
                // toLong() and formatWithSuffix with the currency symbol from CurrencyFormat.
                if (cod > 0) {
                    Row(
                        modifier = Modifier.padding(end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableImage(
                            resId = R.drawable.be_ics_picon_biz_finance_money24,
                            width = 16,
                            height = 16,
                            colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                        )
                        Text(
                            text = CurrencyFormat.let { format ->
                                cod.toLong().formatWithSuffix(
                                    "0${format.currencySymbol()}",
                                    listOf(format.currencySymbol())
                                )
                            },
                            modifier = Modifier.padding(start = 4.dp),
                            style = BeTypograpphyV3.caption.description()
                                .copy(color = BeColorV3.instance.textColor.caption())
                        )

                    }
                }
                if (declaredValue != null) {
                    Row(
                        modifier = Modifier.padding(end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableImage(
                            resId = R.drawable.be_ics_picon_food_scale24,
                            width = 16,
                            height = 16,
                            colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                        )
                        // Shows the selected weight option's value text as stored, with no
                        // formatting.
                        Text(
                            text = declaredValue.value,
                            modifier = Modifier.padding(start = 4.dp),
                            style = BeTypograpphyV3.caption.description().copy(
                                color = BeColorV3.instance.textColor.caption()
                            )
                        )

                    }
                }
                // isBulkyPackage, useSmsService and useDoorToDoorService are nullable. The chip
                // for each one appears only when its value is exactly true, so null hides it.
                if (status.data.isBulkyPackage == true) {
                    Row(
                        modifier = Modifier.padding(end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableImage(
                            resId = R.drawable.be_ics_picon_shopping_box24,
                            width = 16,
                            height = 16,
                            colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                        )
                        Text(
                            text = stringResource(id = R.string.text_bulky_label),
                            modifier = Modifier.padding(start = 4.dp),
                            style = BeTypograpphyV3.caption.description().copy(
                                color = BeColorV3.instance.textColor.caption()
                            )
                        )

                    }
                }
                if (status.data.useSmsService == true) {
                    Row(
                        modifier = Modifier.padding(end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableImage(
                            resId = R.drawable.be_ics_picon_technology_mobile_chat24,
                            width = 16,
                            height = 16,
                            colorFilter = ColorFilter.tint(
                                BeColorV3.instance.textColor.icon()
                            )
                        )
                        // This label is a fixed literal rather than a string resource, so it is
                        // not localized.
                        Text(
                            text = "SMS",
                            modifier = Modifier.padding(start = 4.dp),
                            style = BeTypograpphyV3.caption.description().copy(
                                color = BeColorV3.instance.textColor.caption()
                            )
                        )

                    }
                }
                if (status.data.useDoorToDoorService == true) {
                    Row(
                        modifier = Modifier.padding(
                            end = 12.dp,
                            bottom = 4.dp
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableImage(
                            resId = R.drawable.be_ics_picon_user_interface_door24,
                            width = 16,
                            height = 16,
                            colorFilter = ColorFilter.tint(
                                BeColorV3.instance.textColor.icon()
                            )
                        )
                        Text(
                            text = stringResource(id = R.string.text_d2d_label),
                            modifier = Modifier.padding(start = 4.dp),
                            style = BeTypograpphyV3.caption.description().copy(
                                color = BeColorV3.instance.textColor.caption()
                            )
                        )

                    }
                }
            }
            // The gift banner appears only when isGift is exactly true. Tapping it sends
            // status.data to onGiftClick, which RoundTripView drops while fees are updating.
            if (status.data.isGift == true) {
                Row(
                    modifier = Modifier
                        .padding(start = 32.dp, top = 8.dp)
                        .background(
                            color = BeColorScheme.highlight,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(8.dp)
                        .clickableOnce {
                            onGiftClick(status.data)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 16dp thumbnail is loaded remotely from giftThemeThumb.
                    BeImage(
                        uiState = ImageUiState(
                            type = ImageType.RATIO_1_1,
                            widthType = ImageWidthType.FIX,
                            width = 16.dp,
                            resourceType = ImageResourceType.REMOTE,
                            imageUrl = status.data.giftThemeThumb
                        )
                    )
                    Spacer(modifier = Modifier.width(4.dp))

                    // Both a null note and an empty note become an empty string. The trailing
                    // elvis only satisfies the nullable type.
                    val des = if (status.data.giftNote.isNullOrEmpty())
                        ""
                    else
                        status.data.giftNote ?: ""

                    // An empty description falls back to the no-note string resource, so the
                    // banner never shows blank text.
                    Text(
                        text = des.ifEmpty { stringResource(id = R.string.text_gift_des_no_note) },
                        modifier = Modifier.weight(1f),
                        style = BeTypograpphyV3.label.description().copy(color = BeColorUsage.textPrimary)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_pen_2_24),
                        modifier = Modifier.size(16.dp),
                        contentDescription = null
                    )
                }

            }
        }
        // The extra 4dp bottom gap appears only under the expanded, selected layout.
        if (isSelected) {
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

// Removes the leading address name label from the address.
@Composable
private fun RoundTripStatus.Success.formatAddress(
    addressNameLabel: String
) = data.address.replaceFirst(
    oldValue = "$addressNameLabel,",
    newValue = ""
).replaceFirst(
    oldValue = "$addressNameLabel ,",
    newValue = ""
).trim()
