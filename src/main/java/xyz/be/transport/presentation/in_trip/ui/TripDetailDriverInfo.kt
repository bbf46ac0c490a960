/*
 * Gives Coil's SubcomposeAsyncImage a loading slot that covers the image's full bounds with a
 * skeleton.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import kotlinx.coroutines.delay
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * It never reads the Loading state, and as a top-level val one lambda instance is reused.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailDriverLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Renders the in-trip driver card and a separate customer-note box, all fed by the driverInfo of a
 * TripDetailUiState. The public TripDetailDriverInfo draws a vehicle row with contact buttons,
 * then DriverInfoSection, which stacks the driver row, an animated vehicle-upgrade banner and a
 * speed-config strip. The section's showVehicleUpgradeMessage flag controls all three: it hides
 * the driver row's own border, shows the banner, changes the strip's padding and separators, and
 * swaps the outer wrapper to a gradient-bordered card. A LaunchedEffect reports the banner as
 * shown, waits the configured number of seconds, and then clears the flag through InTripViewModel.
 * Every tap goes through clickableDebounce to a callback the caller passes in.
 */
/**
 * Builds the driver information section including driver card, car info, and connection buttons.
 * This is the main driver card section that combines vehicle information and driver information.
 */
@Composable
fun TripDetailDriverInfo(
    viewModel: InTripViewModel,
    tripDetail: TripDetailUiState,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
    onDriverInfoClick: () -> Unit,
    onDriverAvatarClick: () -> Unit,
    onSpeedConfigView: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onSpeedConfigClick: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onVehicleUpgradeInfoDisplayed: () -> Unit
) {
    // With no driverInfo the function returns before emitting anything, so the whole card is
    // absent rather than drawn empty.
    val driverInfo = tripDetail.driverInfo ?: return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column stacks its children top to bottom, so this order puts the plate and contact
        // buttons above the driver row.
        VehicleInfoAndConnection(
            info = driverInfo,
            onChatClick = onChatClick,
            onFreeCallClick = onFreeCallClick,
            onNormalCallClick = onNormalCallClick
        )

        // The whole view model and state are passed down because the section reads
        // vehicleUpgradeInfo from the state and must call back into the view model to clear the
        // banner flag.
        DriverInfoSection(
            model = viewModel,
            state = tripDetail,
            onDriverInfoClick = onDriverInfoClick,
            onDriverAvatarClick = onDriverAvatarClick,
            onSpeedConfigView = onSpeedConfigView,
            onSpeedConfigClick = onSpeedConfigClick,
            onVehicleUpgradeInfoDisplayed = onVehicleUpgradeInfoDisplayed
        )
    }
}

/**
 * Vehicle Information and Connection Buttons Section
 */
@Composable
private fun VehicleInfoAndConnection(
    info: TripDetailDriverInfo,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit
) {
    // Brand and model are always joined by a space, and colour and taxi brand are added only when
    // non-empty. For example, brand "Honda", model "City", colour "White" and an empty taxi brand
    // give "Honda City • White". If brand and model are both empty, the result starts with a lone
    // space.
    val carInfo = buildString {
        append(info.vehicleBrand)
        append(" ")
        append(info.vehicleModel)
        if (info.vehicleColor.isNotEmpty()) append(" • ${info.vehicleColor}")
        if (info.taxiBrand.isNotEmpty()) append(" • ${info.taxiBrand}")
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text column whatever width the buttons leave, so long plate or car
        // text is ellipsized instead of pushing the buttons off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = info.vehicleNo,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvCarNumber"),
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.titleStyle
            )

            Spacer(Modifier.height(2.dp))

            Text(
                text = carInfo,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvCarInfo"),
                color = BeColorUsage.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BeTypography.captionStyle
            )
        }

        // The chat button has no leading spacer and sits right after the text column. The
        // free-call and normal-call buttons each bring their own 12dp gap.
        if (info.isChatEnable) {
            ChatButton(info.hasNewChatMessage, onChatClick)
        }

        // The spacer sits inside the condition, so a hidden free-call button leaves no extra gap.
        if (info.isFreeCallEnable) {
            Spacer(Modifier.width(12.dp))
            FreeCallButton(onFreeCallClick)
        }

        // The normal call button is drawn unconditionally, so every card keeps at least one
        // contact action.
        Spacer(Modifier.width(12.dp))
        NormalCallButton(onNormalCallClick)
    }
}

// Chat button
@Composable
private fun ChatButton(
    hasNewMessage: Boolean,
    onChatClick: () -> Unit
) {
    // The outer 40dp Box is not clipped, which lets the unread dot drawn later extend past the
    // button's corner. Only the inner Box is clipped and clickable.
    Box(modifier = Modifier.size(40.dp)) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.buttonBackground)
                .clickableDebounce(onClick = onChatClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("lnlMessenger"),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_interface_chat24),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconPrimary
            )
        }

        // New message dot indicator
        if (hasNewMessage) {
            // The dot is declared after the button, so it draws on top. It is aligned to the
            // top-end corner and shifted 6dp right and 6dp up, so about half its 16dp sits outside
            // the button, ringed by a 2dp badge-border stroke.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-6).dp)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(BeColorScheme.badge)
                    .border(2.dp, BeColorScheme.badgeBorder, CircleShape)
            )
        }
    }
}

// Free call button
@Composable
private fun FreeCallButton(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.buttonBackground)
            .clickableDebounce(onClick = onClick)
            .semantics { testTagsAsResourceId = true }
            .testTag("lnlFreeCall"),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified leaves the drawable's own colours untouched, unlike the chat and phone
        // icons, which are tinted iconPrimary.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_freephone24),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
    }
}

// Normal call button
@Composable
private fun NormalCallButton(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.buttonBackground)
            .clickableDebounce(onClick = onClick)
            .semantics { testTagsAsResourceId = true }
            .testTag("lnlNormalCall"),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_phone24),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = BeColorUsage.iconPrimary
        )
    }
}

/**
 * Driver Info Section
 */
@Composable
private fun DriverInfoSection(
    model: InTripViewModel,
    state: TripDetailUiState,
    onDriverInfoClick: () -> Unit,
    onDriverAvatarClick: () -> Unit,
    onSpeedConfigView: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onSpeedConfigClick: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onVehicleUpgradeInfoDisplayed: () -> Unit
) {
    // The null guard repeats here because this function reads driverInfo from the state itself
    // rather than receiving it.
    val driverInfo = state.driverInfo ?: return

    val vehicleUpgradeInfo = state.vehicleUpgradeInfo
    // Comparing with true treats a missing vehicleUpgradeInfo the same as a hidden one.
    val showVehicleUpgradeMessage = vehicleUpgradeInfo?.isShow == true
    val vehicleUpgradeInfoMessage = vehicleUpgradeInfo?.message.orEmpty()
    // A missing duration becomes 0. The effect below then delays 0 ms and clears the flag at once,
    // so the banner only flashes.
    val vehicleUpgradeInfoDuration = vehicleUpgradeInfo?.bannerDurationSeconds ?: 0

    // The effect is keyed on the flag. When the flag turns true, it reports the display, waits,
    // and then sets the flag false in the view model; the recomposition with false hides the
    // banner and restarts the effect, which then does nothing. If the flag drops early, the
    // running wait is cancelled before it can clear anything.
    LaunchedEffect(showVehicleUpgradeMessage) {
        if (showVehicleUpgradeMessage) {
            onVehicleUpgradeInfoDisplayed()
            // The seconds are multiplied by a Long so the millisecond value cannot overflow Int;
            // for example, 5 seconds becomes a 5000 ms delay.
            delay(vehicleUpgradeInfoDuration * 1000L)
            model.setVehicleUpgradeVisible(false)
        }
    }

    // The column is built once as a lambda so the same content can go into either wrapper chosen
    // below without being duplicated.
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner flag doubles as isHideBorder, because the gradient card already supplies
            // the border while the banner is up.
            DriverInfo(driverInfo, showVehicleUpgradeMessage, onDriverInfoClick, onDriverAvatarClick)

            AnimatedVisibility(
                visible = showVehicleUpgradeMessage,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // expanded is true only when no speed-config strip follows, which gives the banner
                // 12dp of bottom padding instead of 4dp.
                VehicleUpgradeBanner(
                    message = vehicleUpgradeInfoMessage,
                    expanded = !driverInfo.isShowSpeedConfig
                )
            }

            // SpeedConfig returns early when isShowSpeedConfig is false, so the column may end
            // with the banner or the driver row.
            SpeedConfig(driverInfo, showVehicleUpgradeMessage, onSpeedConfigView, onSpeedConfigClick)
        }
    }

    // The content moves between the two wrappers with its state, so a change of the flag animates
    // the banner instead of rebuilding the driver row, the banner and the speed-config strip.
    val movableContent = remember { movableContentOf<@Composable () -> Unit> { it() } }

    // With the banner showing, the content is wrapped in a gradient card with 20dp bottom padding.
    // Otherwise a plain column with 12dp bottom padding is used.
    if (showVehicleUpgradeMessage) GradientBorderCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
    ) {
        movableContent(content)
    } else Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        movableContent(content)
    }
}

/**
 * The modifier order creates a border: the gradient is painted first, 1dp of padding then shrinks
 * the area, and the surface colour is painted over the rest, so only a 1dp gradient rim stays
 * visible. The clickable comes before the padding, so it covers the rim as well. Callers here
 * never pass onClick, so the default no-op lambda is used.
 */
@Composable
private fun GradientBorderCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // The gradient runs top to bottom, from gradientStart to gradientEnd.
    val gradient = Brush.verticalGradient(
        colors = listOf(
            BeColorScheme.gradientStart,
            BeColorScheme.gradientEnd
        )
    )
    Box(
        modifier = modifier
            .background(brush = gradient, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .clickableDebounce(onClick = onClick)
            .padding(1.dp)
            .background(BeColorUsage.surface, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

// Driver information row
@Composable
private fun DriverInfo(
    info: TripDetailDriverInfo,
    isHideBorder: Boolean,
    onClick: () -> Unit,
    onAvatarClick: () -> Unit
) {
    // The rounded 1dp border is applied only when isHideBorder is false. Row taps are enabled only
    // when isShowAchievement is true, the same flag that shows the chevron.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .then(
                if (isHideBorder) Modifier
                else Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, BeColorScheme.border, RoundedCornerShape(8.dp))
            )
            .padding(horizontal = 8.dp)
            .clickableDebounce(
                onClick = onClick,
                enabled = info.isShowAchievement
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The avatar has its own clickable, so a tap on it goes to onAvatarClick while taps
        // elsewhere on the row go to onClick. FillBounds stretches the image to the 56dp circle
        // without keeping its aspect ratio, and a spinner shows while it loads.
        SubcomposeAsyncImage(
            model = info.avatar,
            contentDescription = "",
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .clickableDebounce(onClick = onAvatarClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("imgDriverImage"),
            loading = {
                CircularProgressIndicator()
            },
            contentScale = ContentScale.FillBounds
        )

        Spacer(Modifier.width(8.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = info.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvDriverName"),
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.subtitleStyle
            )

            Spacer(Modifier.height(4.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_develop_shape_star24),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = BeColorUsage.iconRating
                )

                Spacer(Modifier.width(2.dp))

                // The -1dp offset raises the rating text slightly so it lines up with the 16dp
                // star.
                Text(
                    text = info.rating,
                    modifier = Modifier.offset(y = (-1).dp),
                    color = BeColorUsage.textSecondary,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                // The pro badge is drawn at a fixed 56 by 23 dp after a 4dp gap, only for drivers
                // flagged isPro.
                if (info.isPro) {
                    Spacer(Modifier.width(4.dp))

                    Image(
                        painter = painterResource(R.drawable.ic_badge_driver_pro),
                        contentDescription = "",
                        modifier = Modifier.size(56.dp, 23.dp)
                    )
                }
            }
        }

        // The chevron follows the same flag that enables the row click, so it appears only when
        // the row is tappable.
        if (info.isShowAchievement) {
            Spacer(Modifier.width(8.dp))

            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconPrimary
            )
        }
    }
}

// The banner as DriverInfoSectionContent shows it: enabled tells that a speed-config strip follows.
@Composable
internal fun showVehicleUpgradeBanner(text: String, enabled: Boolean) =
    VehicleUpgradeBanner(message = text, expanded = !enabled)

// Vehicle upgrade info banner
@Composable
private fun VehicleUpgradeBanner(
    modifier: Modifier = Modifier,
    message: String,
    expanded: Boolean = false
) {
    // The background comes before offset, so it fills the banner's normal bounds. Everything drawn
    // after it, including the children, is shifted up 8dp toward the driver row above.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(BeColorScheme.bannerBackground)
            .offset(y = (-8).dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 20dp top padding makes room for the 8dp surface strip that the Box draws over the
        // top of this row. The bottom padding depends on whether a speed-config strip follows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorScheme.bannerBackground)
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = if (expanded) 12.dp else 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_develop_edit_brightness24),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.iconHighlight
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = message,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelStyle
            )
        }

        // Box children overlap from the top-start corner, so this 8dp surface-coloured strip with
        // rounded bottom corners covers the top of the banner row. It reads as the rounded bottom
        // edge of the driver area above.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 8.dp))
                .background(BeColorUsage.surface)
                .border(1.dp, BeColorUsage.surface, RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 8.dp))
        )
        // Padding comes before background, so this 1dp line is inset 1dp on each side and paints
        // over the top seam in the surface colour.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 1.dp)
                .background(BeColorUsage.surface)
        )
    }
}

// Speed configuration item
@Composable
private fun SpeedConfig(
    info: TripDetailDriverInfo,
    isShowCustomerNote: Boolean,
    onView: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onClick: (TripDetailDriverInfo.SpeedConfigAction) -> Unit
) {
    // Returning before the LaunchedEffect means the view callback fires only when the strip is
    // actually shown.
    if (!info.isShowSpeedConfig) return

    // Because the key is Unit, onView runs once each time the strip enters composition. A later
    // change of speedConfigAction is not reported again.
    LaunchedEffect(Unit) {
        onView(info.speedConfigAction)
    }

    // ADD and EDIT share the accent palette and DISABLE uses neutral colours. The same split
    // repeats for text and icon colours below.
    val mainColor = when (info.speedConfigAction) {
        TripDetailDriverInfo.SpeedConfigAction.ADD -> BeColorScheme.accentBackground
        TripDetailDriverInfo.SpeedConfigAction.EDIT -> BeColorScheme.accentBackground
        TripDetailDriverInfo.SpeedConfigAction.DISABLE -> BeColorScheme.neutralBackground
    }

    val textColor = when (info.speedConfigAction) {
        TripDetailDriverInfo.SpeedConfigAction.ADD -> BeColorScheme.accentContent
        TripDetailDriverInfo.SpeedConfigAction.EDIT -> BeColorScheme.accentContent
        TripDetailDriverInfo.SpeedConfigAction.DISABLE -> BeColorUsage.textSecondary
    }

    val iconColor = when (info.speedConfigAction) {
        TripDetailDriverInfo.SpeedConfigAction.ADD -> BeColorScheme.accentContent
        TripDetailDriverInfo.SpeedConfigAction.EDIT -> BeColorScheme.accentContent
        TripDetailDriverInfo.SpeedConfigAction.DISABLE -> BeColorUsage.iconSecondary
    }

    // DISABLE maps its icon to 0. That value never reaches painterResource, because the trailing
    // icon is drawn only when shouldDisplay is true, and the same condition disables the click.
    val shouldDisplay = info.speedConfigAction != TripDetailDriverInfo.SpeedConfigAction.DISABLE
    val icon = when (info.speedConfigAction) {
        TripDetailDriverInfo.SpeedConfigAction.ADD -> R.drawable.be_ics_picon_user_interface_c_add24
        TripDetailDriverInfo.SpeedConfigAction.EDIT -> R.drawable.be_ics_picon_user_interface_pen_2_24
        TripDetailDriverInfo.SpeedConfigAction.DISABLE -> 0
    }
    val enable = info.speedConfigAction != TripDetailDriverInfo.SpeedConfigAction.DISABLE

    // The first background is painted at the Box's unshifted bounds: mainColor when the banner is
    // showing, so the gap left by the 8dp lift is filled with the strip's colour, and transparent
    // otherwise. After the offset, the shifted content is clipped to rounded bottom corners and
    // painted mainColor.
    Box(
        modifier = Modifier
            .background(
                if (isShowCustomerNote) mainColor
                else Color.Transparent
            )
            .offset(y = (-8).dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp))
            .background(mainColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Speed configuration row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = if (isShowCustomerNote) 8.dp else 16.dp, end = 12.dp, bottom = if (isShowCustomerNote) 0.dp else 8.dp)
                .clickableDebounce(
                    onClick = { onClick(info.speedConfigAction) },
                    enabled = enable
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The leading control-panel icon is always drawn, tinted to match the current action.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_transport_control_panel24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = iconColor
            )

            // weight(1f, true) makes the description fill the free width, pushing the trailing
            // icon to the end and ellipsizing long text on one line.
            Text(
                text = info.speedConfigDescription,
                modifier = Modifier
                    .weight(1f, true)
                    .offset(y = (-1).dp),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontFamily = BeTypography.fontFamily,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 16.sp,
                    fontSize = 12.sp)
            )

            // Only ADD and EDIT get a trailing icon, add or pen, which shows that the row is
            // tappable.
            if (shouldDisplay) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = iconColor
                )
            }
        }

        // Bottom separator
        if (!isShowCustomerNote) {
            // Without the banner, this 8dp bordered strip with rounded bottom corners overlaps the
            // top of the speed row. It closes off the driver row's border so the strip appears
            // tucked beneath it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp))
                    .background(BeColorUsage.surface)
                    .border(
                        1.dp,
                        BeColorScheme.border,
                        RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp)
                    )
            )
            // Padding before background insets this 1dp line by 1dp on each side, so it covers the
            // strip's top border line but leaves the side borders.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(horizontal = 1.dp)
                    .background(BeColorUsage.surface)
            )
        }
    }
}

/**
 * Customer note display section
 */
@Composable
fun TripDetailCustomerNote(tripDetail: TripDetailUiState) {
    // The note is a separate entry point and does its own null guard, drawing nothing without
    // driverInfo.
    val driverInfo = tripDetail.driverInfo ?: return

    // An empty note also renders nothing, so no empty grey box appears.
    if (driverInfo.customerNote.isEmpty()) return

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surface)
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorScheme.neutralBackground)
                .border(1.dp, BeColorScheme.border, RoundedCornerShape(8.dp))
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_develop_note24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.iconSecondary
            )

            Spacer(Modifier.width(8.dp))

            // The -2dp offset aligns the first text line with the top-aligned icon. With no
            // maxLines set, the note wraps to its full length.
            Text(
                text = driverInfo.customerNote,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-2).dp),
                color = BeColorUsage.textSecondary,
                style = BeTypography.bodyStyle
            )
        }
    }
}
