/*
 * Renders a horizontally scrolling row of subscription cards under a section title. SubscriptionUI
 * takes the item list and a caller-owned scroll state, keeps only items that have a first coupon,
 * sizes each card from the screen width, and hands it to MainBox. MainBox lays out the card as
 * stacked rows: avatar and title, description with validity or expiry, coupon name and badge, then
 * a divider and the price and action row. No state lives here. Every clickable area in a card
 * passes the same item to the single onClick callback.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.util.HexValidator
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.CouponUIModel
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.badge.BeBadge
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Draws one card. isExpiring defaults to data.orderId > 0, so orderId 0 gives the day-count,
 * general badge and register-button layout, and orderId 123 gives expiry text, in-progress badge
 * and link text. enabled only changes the alpha of the avatar and title and the button state. None
 * of the clickable modifiers read it, so taps still reach onClick.
 */
@Composable
fun MainBox(
    modifier: Modifier = Modifier,
    co: CouponUIModel,
    onClick: (SubSellerClubUserUIModel) -> Unit,
    data: SubSellerClubUserUIModel,
    width: Dp,
    isExpiring: Boolean = data.orderId > 0,
    enabled: Boolean,
) {
    // width is applied before padding, so the 16dp end and bottom padding sit inside the given
    // width. The card face is 16dp narrower and leaves a gap before the next card. The clickable
    // comes after the padding, so only the card face is tappable.
    Card(
        modifier = modifier
            .width(width)
            .padding(start = 0.dp, end = 16.dp, top = 0.dp, bottom = 16.dp)
            .clickableOnce { onClick(data) },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = BeColorUsage.backgroundPrimary,
            contentColor = BeColorUsage.backgroundPrimary,
        ),
        border = BorderStroke(1.dp, BeColorScheme.borderDefault)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The title takes weight 1f and fills whatever width the avatar leaves. Its test tag
            // joins subId and enabled, so tests can tell the enabled and disabled copies of a card
            // apart.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // avatar
                Box(modifier = Modifier.alpha(if (enabled) 1f else 0.4f), contentAlignment = Alignment.TopStart) {
                    // A remote image fixed at 40dp with a 1:1 ratio. The surrounding Box drops its
                    // alpha to 0.4 when the card is disabled.
                    BeImage(
                        ImageUiState(
                            resourceType = ImageResourceType.REMOTE,
                            imageUrl = data.subImage,
                            type = ImageType.RATIO_1_1,
                            widthType = ImageWidthType.FIX,
                            width = 40.dp,
                        )
                    )
                }
                // title
                Text(
                    modifier = Modifier
                        .withTestTag("title_${data.subId}_enable_$enabled")
                        .alpha(if (enabled) 1f else 0.4f)
                        .weight(1f)
                        .padding(start = 8.dp),
                    text = data.title,
                    style = BeTypography.title.copy(
                        color = BeColorUsage.textPrimary
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // The description uses weight(1f, false): it may shrink to the leftover width but does
            // not fill it. The bullet text therefore sits right after it, and the description is
            // the part that ellipsizes when space runs out.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // short desc
                Text(
                    text = data.shortDesc,
                    modifier = Modifier
                        .wrapContentSize()
                        .weight(1f, false),
                    style = BeTypography.body
                        .copy(
                            color = BeColorUsage.textSecondary
                        ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Not expiring: numberValidDate is both the plural quantity and the format
                // argument. For example, 30 gives " • " followed by the plural form for 30.
                if (isExpiring.not()) {
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = " \u2022 " + pluralStringResource(
                            R.plurals.plu_days,
                            data.numberValidDate,
                            data.numberValidDate.toString()
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = BeTypography.caption.copy(color = BeColorUsage.textTertiary),
                    )
                } else {
                    // Expiring: expireAt is shown as given. Its color comes from expireAtColor
                    // only when HexValidator accepts the string; otherwise textAccent is used.
                    // parseColor, which throws on strings it cannot parse, is only reached for
                    // strings that pass the check.
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = " \u2022 " + data.expireAt,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = BeTypography.caption.copy(
                            color = if (HexValidator.isValidHex(data.expireAtColor)) Color(
                                android.graphics.Color.parseColor(
                                    data.expireAtColor
                                )
                            ) else BeColorUsage.textAccent
                        ),
                    )
                }
            }
            // minLines and maxLines are both 2, so the coupon row keeps the same height whether
            // the coupon title is one line or two. Cards in the row stay aligned.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // coupon name
                Text(
                    modifier = Modifier.weight(1f),
                    text = co.title,
                    style = BeTypography.caption.copy(
                        color = BeColorUsage.textPrimary
                    ),
                    overflow = TextOverflow.Ellipsis,
                    minLines = 2,
                    maxLines = 2
                )
                // coupon numb
                BeBadge(
                    BadgeUiState(
                        size = BadgeSize.SMALL,
                        type = if (isExpiring) {
                            BadgeType.IN_PROGRESS
                        } else {
                            BadgeType.GENERAL
                        },
                        label = if (isExpiring) {
                            // Expiring shows co.remain as given. Otherwise the label is "x" plus
                            // useLimit, so a useLimit of 5 reads "x5".
                            co.remain
                        } else {
                            "x${co.useLimit}"
                        }
                    )
                )
            }
            // The Spacer serves as a divider line. Padding comes before background, so only the
            // inner 1dp height is colored, with 8dp of blank space above and below (17dp in
            // total).
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .background(BeColorScheme.borderDefault)
                    .height(1.dp)
                    .fillMaxWidth()
            )
            // The prices column takes weight 1f and pushes the action, link or button, to the
            // right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // originalPrice is always shown, formatted by Utils.formatVnd. It uses primary
                    // text color when expiring and the price highlight color otherwise.
                    Text(
                        modifier = Modifier
                            .withTestTag("originalPrice_${data.subId}_enable_$enabled")
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        text = Utils.formatVnd(data.originalPrice),
                        style = BeTypography.subtitle
                            .copy(color = if (isExpiring) BeColorUsage.textPrimary else BeColorScheme.priceHighlight)
                    )
                    // The struck-through price appears only when priceBeforeDiscount is non-null.
                    // When it is null, the column holds only the price above.
                    data.priceBeforeDiscount?.let {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            text = Utils.formatVnd(it),
                            style = BeTypography.small
                                .copy(
                                    color = BeColorUsage.textMuted,
                                    textDecoration = TextDecoration.LineThrough
                                )
                        )
                    }
                }
                // Expiring cards get a link-styled text instead of a button. Its own clickable
                // sends the same item to onClick.
                if (isExpiring) {
                    Text(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clickableOnce { onClick(data) },
                        text = stringResource(R.string.view_my_goi),
                        style = BeTypography.caption.copy(
                            color = BeColorUsage.textLink
                        )
                    )
                } else {
                    // The Box carries the CTA test tag and a clickable that calls onClick. The
                    // button inside also calls onClick through onButtonClick, so either path
                    // delivers the same item.
                    Box(
                        Modifier
                            .withTestTag("cta_${data.subId}_enable_$enabled")
                            .clickableOnce { onClick(data) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The button state follows enabled (DEFAULT or DISABLE), while its label
                        // and size are fixed for every card.
                        BeButton(
                            ButtonUiState(
                                state = if (enabled) ButtonState.DEFAULT else ButtonState.DISABLE,
                                label = stringResource(R.string.register_club_sub_button),
                                size = ButtonSize.SMALL,
                                widthType = ButtonWidthType.FIXED,
                            ),
                            onClick = { onClick(data) }
                        )
                        // The Spacer is the Box's later child, so it is stacked above the button
                        // at top-start and covers a 64x32dp area. Taps there go to this clickable,
                        // which calls onClick regardless of the button state.
                        Spacer(
                            modifier = Modifier
                                .width(64.dp)
                                .height(32.dp)
                                .clickableOnce { onClick(data) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the section header, then the card row. The caller owns the LazyListState, so it can read
 * or drive the scroll position. Items whose coupon list is empty still take a lazy slot but draw
 * nothing.
 */
@Composable
fun SubscriptionUI(
    state: LazyListState,
    data: List<SubSellerClubUserUIModel>,
    onClick: (SubSellerClubUserUIModel) -> Unit
) {
    // Read once per composition for screenWidthDp, which the card width below depends on.
    val configuration = LocalConfiguration.current
    Column(
        modifier = Modifier
            .background(BeColorUsage.backgroundPrimary)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        BeSectionHeader(
            SectionHeaderUiState(
                title = stringResource(id = R.string.text_special_privileges),
                type = SectionHeaderType.ONLY_TITLE,
                isTransparentBackground = true
            )
        )
        LazyRow(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(), state = state) {
            // leading space before the first card
            item {
                // The Spacer has no size of its own, so the 16dp end padding alone gives it a 16dp
                // width.
                Spacer(modifier = Modifier.padding(end = 16.dp))
            }
            items(data) {
                // Only the first coupon is used. getOrNull returns null for an empty list instead
                // of throwing.
                val coupon = it.coupon.getOrNull(0)
                if (coupon != null) {
                    // Card width from the screen: at 360dp with three items, 360 × 0.8 = 288dp.
                    // After the 16dp end padding, 272dp is card face, and part of the next card
                    // shows. With one item, 360 − 16 = 344dp, which together with the 16dp leading
                    // spacer fills the 360dp screen. data.size counts all items, including any
                    // skipped for having no coupon.
                    MainBox(
                        data = it,
                        co = coupon,
                        onClick = onClick,
                        enabled = it.enable,
                        width = configuration.screenWidthDp.dp * (if (data.size > 1) 0.8f else 1f) - (if (data.size > 1) 0.dp else 16.dp),
                    )
                }
            }
        }
    }
}
