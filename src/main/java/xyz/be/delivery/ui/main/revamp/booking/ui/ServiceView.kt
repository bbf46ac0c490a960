/*
 * Draws the service-picker part of a delivery booking screen with Jetpack Compose, reading its
 * state from PadBookingModel flows and sending every user action back to that model.
 * ListPadServiceView chooses between a shimmer placeholder and the real list. The real list is a
 * height-capped LazyColumn of ServiceItem rows followed by a SpendCoinToggle banner. ServiceItem
 * turns one ServiceModel into a Cell with icon, name, badges, description and price.
 * DeliveryPluTutorial reuses ServiceItem for a list with fare text and cancel/ok buttons. None of
 * these composables keep selection state; the model's flows must change for anything on screen to
 * change.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.skeleton.shimmerBackground
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.Utils
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel
import xyz.be.delivery.ui.main.revamp.booking.model.ServicePrice
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.delivery.util.formatThousands
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.badge.Badge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Lists the model's displayBtnSwap services and ends with one extra lazy item holding the fare
 * text and two buttons. The buttons only forward to onCancel and onAccept, while row taps go
 * straight to the model.
 */
@Composable
fun DeliveryPluTutorial(
    model: PadBookingModel,
    onAccept: () -> Unit,
    onCancel: () -> Unit,
) {
    // Both flows are collected with the lifecycle, so updates stop while the screen is below
    // STARTED and resume from the latest value.
    val displayBtnSwap by model.displayBtnSwapLiveData.collectAsStateWithLifecycle()
    val fareData by model.fareUpsaleContent.collectAsStateWithLifecycle()
    LazyColumn {
        // Rows are addressed by index with no key, so a reordered list recomposes rows by position
        // rather than by service.
        items(displayBtnSwap.size) { index ->
            ServiceItem(
                displayBtnSwap[index],
                {
                    model.onSelectedService(it)
                },
                {
                    model.onSelectInfo(it)
                },
            )
        }
        // The fare and buttons share the last lazy item, so they scroll with the list instead of
        // staying pinned below it.
        item {
            Column {
                Text(text = fareData)
                Row {
                    Button(onClick = onCancel) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                    Button(onClick = onAccept) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}

/**
 * Switches on addressFlow. None shows a loading skeleton and ServiceView shows the list plus the
 * spend-coin banner. Any other ListServiceState fails the safe cast and draws nothing.
 */
@Composable
fun ListPadServiceView(model: PadBookingModel) {
    val state by model.listSerVice.collectAsStateWithLifecycle()
    // addInfoVisible selects which SpendCoinToggle branch is drawn, and deliveryIdLive supplies
    // the toggle's checked value.
    val addInfoVisible by model.addInfoVisibleFlow.collectAsStateWithLifecycle()
    val instantDelivery by model.currentSendCoin.collectAsStateWithLifecycle()
    // The skeleton is a single shimmer bar inside a white box, followed by an 8dp gray strip that
    // acts as a divider below it.
    if (state == ListServiceState.None) {
        Column(
            Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Box(
                    modifier = Modifier
                        .background(
                            BeColor.colorWhite,
                            shape = RectangleShape
                        )
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                            .fillMaxWidth()
                            .height(16.dp)
                            .shimmerBackground(),
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                        .background(BeColor.colorGray)
                        .fillMaxWidth(),
                )
            },
        )
    } else {
        (state as? ListServiceState.ServiceView)?.let {
            // Both children sit in one Column, so the banner always appears directly under the
            // list, whose own height is capped.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    ListPadServiceViewInternal(
                        list = it.data,
                        function = {
                            model.onSelectedService(it)
                        },
                        {
                            model.onSelectInfo(it)
                        },
                        {
                            // Called each time the first visible row changes, so the model can
                            // record that the fare list was scrolled.
                            model.trackFareScroll()
                        },
                    )
                    SpendCoinToggle(
                        state = instantDelivery,
                        z = addInfoVisible,
                        function = {
                            model.toggleHeader()
                        },
                        function1 = {
                            model.onRegisterSpendCoin(it)
                        },
                    )
                },
            )
        }
    }
}

/**
 * Shows the services in a LazyColumn whose height is capped by the row count and screen height.
 * function receives row taps, function1 receives info-icon taps, and function2 fires on each
 * change of the first visible row.
 */
@Composable
private fun ListPadServiceViewInternal(
    list: List<ServiceModel>,
    function: (ServiceModel) -> Unit,
    function1: (ServiceModel) -> Unit,
    function2: () -> Unit,
) {
    // The remembered state survives recomposition, so the LaunchedEffect keyed on it starts once
    // and keeps a single collector running.
    val scrollState = rememberLazyListState()
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Forty percent of the screen height, used only as the threshold in the four-service case. A
    // 600dp screen gives 240dp.
    val screenHeightDpString = screenHeightDp.dp * 0.4F
    LaunchedEffect(scrollState) {
        // Starts at 0 to match the index reported before any scroll, so the first emission
        // triggers no tracking call.
        var currentPosition = 0
        snapshotFlow {
            scrollState.firstVisibleItemIndex
        }.collect {
            // Only the first visible index is compared, so scrolling inside one row sends nothing.
            // Moving from row 0 to row 2 calls function2 once, and moving back to 0 calls it
            // again.
            if (currentPosition != it) {
                currentPosition = it
                function2()
            }
        }
    }
    // With four services the list is capped lower on short screens
    val maxHeight =
        when (list.size) {
            // Each row is budgeted 80dp. On a 600dp screen, 240dp is less than 320dp, so the cap
            // is 80 × 2.75 = 220dp and shows a partial fourth row as a scroll hint. On a 900dp
            // screen, 360dp is not less, so the cap is the full 320dp.
            4 -> {
                if (screenHeightDpString < (80.dp * list.size)) {
                    80.dp * 2.75F
                } else {
                    80.dp * list.size
                }
            }
            // Three rows get exactly 240dp, the same 80dp per row, whatever the screen size.
            3 -> {
                80.dp * 3
            }
            else -> {
                // Every other count, including zero, one, two, or more than four, shares a fixed
                // 305dp ceiling. Because the minimum is 0dp, short lists still shrink to their
                // content.
                305.dp
            }
        }
    // No bottom padding is set, so the last row sits flush against whatever follows the list.
    val paddingValues = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp)
    LazyColumn(
        modifier =
            Modifier.heightIn(
                0.dp,
                maxHeight,
            ),
        state = scrollState,
        contentPadding = paddingValues,
    ) {
        // The same two callbacks are handed to every row. The row passes its own ServiceModel
        // back, so the receiver can tell which service was tapped.
        items(list.size) {
            ServiceItem(list[it], function, function1)
        }
    }
}

/**
 * Builds one service row. isNew decides the container styling, getEnable decides icon, text
 * colour, price and info-icon ripple, and getSelected, getCondition and getKolLabel decide the
 * badges. The ExperimentalComposeUiApi opt-in is needed for testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ServiceItem(
    serviceModel: ServiceModel,
    onSelectedService: (ServiceModel) -> Unit,
    onSelectInfo: (ServiceModel) -> Unit,
) {
    // clickableOnce comes first in both chains, so the tap area covers the padding. It only fires
    // while getEnable is true.
    val cellModifier =
        if (serviceModel.isNew) {
            // A new service gets a soft primary fill, then a 1dp strong primary border with 8dp
            // rounded corners over it, then inner padding.
            Modifier
                .clickableOnce(enabled = serviceModel.enable) {
                    onSelectedService(serviceModel)
                }
                .background(BeColorV3.primary.soft, shape = RectangleShape)
                .border(1.dp, BeColorV3.primary.strong, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 10.dp)
        } else {
            // Other services get a neutral fill with no border and the same 8dp/10dp inner
            // padding, so both variants line up.
            Modifier
                .clickableOnce(enabled = serviceModel.enable) {
                    onSelectedService(serviceModel)
                }
                .background(BeColorV3.neutral.strong, shape = RectangleShape)
                .padding(horizontal = 8.dp, vertical = 10.dp)
        }
    // Cell places name and badges in trailing, the description in subtitle and the price in
    // content, and applies cellModifier to the whole row.
    Cell(
        leadingContent = {
            val iconSource = if (serviceModel.enable) {
                // Both branches pick the enabled icon, so isNew has no effect on the icon; only
                // getEnable changes it.
                if (serviceModel.isNew) {
                    serviceModel.icon.selected
                } else {
                    serviceModel.icon.selected
                }
            } else {
                // A disabled service shows its disabled icon, and it also loses its price and row
                // tap further down.
                serviceModel.icon.disabled
            }
    
            beImage(
                imageUrl = iconSource,
                width = 32,
                height = 32,
            )
        },
        titleContent = {
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Text(
                        text = serviceModel.name,
                        style = BeTypograpphyV3.body.regular.copy(
                            color = if (serviceModel.enable) {
                                // A disabled service's name is drawn in the soft text colour,
                                // while its description keeps the subtle colour either way.
                                BeColorV3.text.primary
                            } else {
                                BeColorV3.text.tertiary
                            },
                        ),
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    beImage(
                        Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag(
                                if (serviceModel.enable) {
                                    "instant_delivery_enabled-icon"
                                } else {
                                    "instant_delivery_disabled_icon"
                                },
                            )
                            .width(18.dp)
                            .height(18.dp)
                            .padding(3.dp)
                            .clickableOnce(
                                indication = if (serviceModel.enable) {
                                    // When the service is disabled the ripple is removed, but the
                                    // click still reaches onSelectInfo, so info stays available
                                    // for disabled services.
                                    LocalIndication.current
                                } else {
                                    null
                                },
                            ) {
                                onSelectInfo(serviceModel)
                            },
                        xyz.be.customer.R.drawable.be_ics_picon_userinterface_info_alt24,
                    )
                    if (serviceModel.selected) {
                        // The label badge using the txt_pad_new string is shown only when
                        // getSelected is true. It is independent of isNew.
                        Box {
                            Badge(
                                BadgeUiState(
                                    category = BadgeCategory.LABEL,
                                    type = BadgeType.EXTRA_SPECIAL,
                                    size = BadgeSize.TINY,
                                    label = stringResource(xyz.be.customer.R.string.txt_pad_new),
                                ),
                            )
                        }
                    }
                    if (serviceModel.condition.text.isNotEmpty()) {
                        // The condition text is padded with a space on each side before going into
                        // the badge. A non-empty condition wins, and the KOL label is shown only
                        // when the condition is empty.
                        Box {
                            Badge(
                                BadgeUiState(
                                    category = BadgeCategory.LABEL,
                                    type = BadgeType.IN_PROGRESS,
                                    size = BadgeSize.TINY,
                                    label = " " + serviceModel.condition.text + " ",
                                ),
                            )
                        }
                    } else if (serviceModel.kolLabel.isNotEmpty()) {
                        // The KOL label is drawn on an image cropped to 53dp wide, with the text
                        // centred in the same Box over it.
                        Box {
                            Box {
                                Image(
                                    painterResource(id = xyz.be.customer.R.drawable.be_ic_illicon_mch_kol_lvl3),
                                    null,
                                    modifier = Modifier.width(53.dp),
                                    contentScale = ContentScale.Crop,
                                )
                                // Declared after the image, so the label text is drawn on top of
                                // it.
                                Text(
                                    text = serviceModel.kolLabel,
                                    modifier = Modifier.align(Alignment.Center),
                                    style = BeTypography.caption,
                                )
                            }
                        }
                    }
                },
            )
        },
        subtitleContent = {
            Text(
                text = serviceModel.description,
                style = BeTypograpphyV3.label.regular.copy(
                    color = BeColorV3.text.secondary,
                ),
            )
        },
        content = {
            if (serviceModel.enable) {
                // Prices appear only for enabled services. A disabled row leaves its content slot
                // empty.
                val servicePrice = serviceModel.price
                when (servicePrice) {
                    is ServicePrice.OnDemandPrice -> {
                        Column(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .wrapContentSize(),
                            horizontalAlignment = Alignment.End,
                        ) {
                            val promoPrice = servicePrice.promoPrice
                            val originPrice = servicePrice.originPrice
                            // With no promo, the origin price alone carries the finalFareLabel
                            // tag. Tests that read the final fare find the same tag in both
                            // branches.
                            if (promoPrice == null) {
                                Text(
                                    text = Utils.formatVnd(originPrice),
                                    modifier = Modifier.testTag("finalFareLabel"),
                                    style = BeTypograpphyV3.body.regular,
                                )
                            } else {
                                // With a promo, the promo price becomes finalFareLabel, and the
                                // origin price is shown below it, struck through in muted text, as
                                // originalFareLabel.
                                Text(
                                    text = Utils.formatVnd(promoPrice),
                                    modifier = Modifier.testTag("finalFareLabel"),
                                    style = BeTypograpphyV3.body.regular,
                                )
                                Text(
                                    text = Utils.formatVnd(originPrice),
                                    modifier = Modifier.testTag("originalFareLabel"),
                                    style = BeTypograpphyV3.label.compact.copy(
                                        color = BeColorV3.text.muted,
                                        textDecoration = TextDecoration.LineThrough,
                                    ),
                                )
                            }
                        }
                    }
                    is ServicePrice.OnSurCharge -> {
                        // Builds a range text from the surcharge bounds. Both from and to set
                        // gives the two formatted numbers joined by " - ". A null to leaves only
                        // the from value, as a single price.
                        val priceRange = StringBuilder().apply {
                            append(servicePrice.from.formatThousands())
                            servicePrice.to?.let {
                                append(" - ${it.toDouble().formatThousands()}")
                            }
                        }.toString()
                        Text(
                            text = priceRange,
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("surCharge"),
                            style = BeTypograpphyV3.body.regular,
                        )
                    }
                    else -> {
                        // Any other ServicePrice subtype leaves the price area empty.
                        null
                    }
                }
            }
        },
        modifier = cellModifier,
    )
}

/**
 * Draws the spend-coin banner from SpendCoinState. UnRegistered is a tappable promo row,
 * Registered adds a toggle, NotSupport shows only icon and text, and None or any other state draws
 * nothing. z sets the toggle's checked state.
 */
@Composable
private fun SpendCoinToggle(
    state: SpendCoinState,
    z: Boolean,
    function: (Boolean) -> Unit,
    function1: (Boolean) -> Unit,
) {
    when (state) {
        // This empty branch and the final else both render nothing, so the list then ends directly
        // after its last row.
        SpendCoinState.None -> {
        }
        is SpendCoinState.UnRegistered -> {
            // Modifier order shapes the layout: outer spacing, a 1dp rounded border, a 2dp gap, a
            // filled rounded background, then inner padding. clickableOnce comes last, so only the
            // filled area reacts, and a tap calls function1(true) to register.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                    Modifier
                        .padding(
                            top = 14.dp,
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 2.dp,
                        )
                        .border(1.dp, Color(0xFFCC923C), RoundedCornerShape(12.dp))
                        .padding(2.dp)
                        .background(Color(0xFFCC923C), RoundedCornerShape(12.dp))
                        .padding(start = 12.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
                        .clickableOnce(
                            onClick = {
                                function1(true)
                            },
                        ),
                content = {
                    Row(
                        modifier = Modifier.weight(1F),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Icons come from remote URLs in state.info.icon, so they appear only once
                        // loaded.
                        BeImage(
                            ImageUiState(
                                type = ImageType.RATIO_1_1,
                                width = BeSpacing.spacingMedium,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = state.info.icon,
                            ),
                        )
                        // weight(1F, false) lets the text take only the width it needs, up to the
                        // space left. Longer content is cut to one line with an ellipsis, and the
                        // chevron stays visible at the end.
                        Text(
                            text = state.info.content,
                            modifier = Modifier.weight(1F, false).padding(start = 8.dp, end = 4.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = BeTypography.bodySmall.copy(
                                color = Color(0xFFFFFFFF),
                            ),
                        )
                    }
                    Icon(
                        painterResource(id = xyz.be.customer.R.drawable.be_ics_picon_arrows_chevron_right24),
                        null,
                        modifier = Modifier.size(BeSpacing.spacingLarge).aspectRatio(1F),
                        tint = Color.White,
                    )
                },
            )
        }
        is SpendCoinState.Registered -> {
            // Unlike the unregistered banner, this row itself is not clickable. Only the toggle
            // reacts.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(horizontal = 16.dp).padding(vertical = 12.dp),
            ) {
                BeImage(
                    ImageUiState(
                        type = ImageType.RATIO_1_1,
                        width = BeSpacing.spacingMedium,
                        resourceType = ImageResourceType.REMOTE,
                        imageUrl = state.info.icon,
                    ),
                )
                Text(
                    text = state.info.content,
                    modifier = Modifier.weight(1F).padding(start = 8.dp, end = 8.dp),
                    style = BeTypography.bodySmall.copy(
                        color = BeColorUsage.textPrimary,
                    ),
                )
                // The checked value comes entirely from z, so the switch changes only after the
                // model's flow changes. In ListPadServiceView the new value is ignored and
                // model.toggleHeader() is called.
                BeToggle(
                    uiState = ToggleUiState(
                        isChecked = z,
                        isEnable = true,
                    ),
                    onCheckedChange = function,
                )
            }
        }
        is SpendCoinState.NotSupport -> {
            // Uses the same layout as the registered row, but with no toggle, so the user cannot
            // act on it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(horizontal = 16.dp).padding(vertical = 12.dp),
            ) {
                BeImage(
                    ImageUiState(
                        type = ImageType.RATIO_1_1,
                        width = BeSpacing.spacingMedium,
                        resourceType = ImageResourceType.REMOTE,
                        imageUrl = state.info.icon,
                    ),
                )
                Text(
                    text = state.info.content,
                    modifier = Modifier.weight(1F).padding(start = 8.dp, end = 8.dp),
                    style = BeTypography.bodySmall.copy(
                        color = BeColorUsage.textPrimary,
                    ),
                )
            }
        }
        else -> Unit
    }
}
