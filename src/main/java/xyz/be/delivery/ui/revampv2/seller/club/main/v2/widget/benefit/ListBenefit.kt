/*
 * Draws a panel with rounded top corners holding, in order, an optional identity-verification
 * prompt card, a section title, a horizontally scrolling row of benefit cards and an optional
 * register card. The width and minimum height of every benefit card are computed once from
 * maxWidth and the number of benefits, so all cards in the row share one size. Each card reports a
 * tap through onBenefit with its own BenefitType. The verification card calls onKycClick, and the
 * register card calls onCardClick.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.kyc.widget.showKycStatusBlock
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType
import xyz.be.domain.entity.KycStatus
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

/**
 * maxWidth is treated as a dp count, because the widths derived from it are turned into dp with
 * .dp. onCardClick defaults to a no-op, so callers that never show the register section can leave
 * it out.
 */
@Composable
fun ListBenefit(
    data: BenefitState.Success,
    kycUIStatus: KycUIStatus,
    maxWidth: Int,
    onBenefit: (BenefitType) -> Unit,
    onKycClick: () -> Unit,
    onCardClick: () -> Unit = {}
) {
    // True for three or fewer benefits, counting every entry in data.data, including types that
    // the row below does not draw.
    val isLessThan3 = data.data.size <= 3

    // With maxWidth 360 and three or fewer benefits this gives 360 - 32 - 16 = 312. With four or
    // more it gives 360 - 16 - 24 = 320.
    val sectionHeaderW = maxWidth - (if (isLessThan3) 32 else 16) - (if (isLessThan3) 16 else 24)
    // Reference height that each card's minimum height is scaled from.
    val sectionHeaderH = 112

    // Item width fits 3 items (3.5 when there are more); height keeps the item aspect ratio
    val w = if (isLessThan3) sectionHeaderW / 3f else sectionHeaderW / 3.5f
    // Continuing the 360 example, three or fewer benefits give w = 312 / 3 = 104 and h = 112 * 104
    // / 104 = 112. More benefits give w = 320 / 3.5 ≈ 91.4 and h ≈ 112 * 91.4 / 92 ≈ 111.3.
    val h = if (isLessThan3) sectionHeaderH * w / 104 else sectionHeaderH * w / 92

    Column(
        modifier = Modifier.background(
            color = BeColorUsage.backgroundColor,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // KYC status block (if applicable)
        if (data.requestEKYC && kycUIStatus is KycUIStatus.Success && kycUIStatus.title.kycStatus != KycStatus.VERIFIED) {
            // Shown only when the data asks for eKYC, the KYC status has loaded as Success and its
            // status is anything other than VERIFIED. A loading or failed status hides the card.
            Card(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(BeSpacing.cornerRadius))
            ) {
                // The first callback forwards to onKycClick, and the second is passed as an empty
                // lambda, so only the first reaches the caller.
                showKycStatusBlock(kycUIStatus, { onKycClick() }, {}, false, true)
            }
        }

        BeSectionHeader(
            uiState = SectionHeaderUiState(
                type = SectionHeaderType.ONLY_TITLE,
                title = stringResource(R.string.membership_privileges))
        )

        // Fills the width and wraps its height, so the row is as tall as its tallest card. Each
        // card is at least h tall.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // A leading 16dp spacer gives the first card a start inset that scrolls away with the
            // content.
            item {
                Spacer(modifier = Modifier.width(16.dp))
            }
            // Items are read by index from data.data. Every drawn card gets the same chain: 8dp
            // trailing gap, width w, minimum height h, and a tap that sends the item to onBenefit.
            items(data.data.size) { index ->
                val item = data.data[index]
                // The test tag of each card embeds its enable flag, so UI tests can find a card by
                // both type and enabled state. Subtypes not listed here hit the else branch and
                // draw nothing.
                when (item) {
                    is BenefitType.Dispatch -> {
                        BenefitItemDispatch(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("benefit_dispatch_enable_${item.enable}")
                                .padding(end = 8.dp)
                                .width(w.dp)
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = h.dp)
                                .clickableOnce { onBenefit.invoke(item) },
                            data = item
                        ) { onBenefit.invoke(item) }
                    }

                    is BenefitType.Cod -> {
                        // Also wired to onBenefit twice: once through the modifier's clickableOnce
                        // and once through the trailing lambda given to the item composable.
                        BenefitItem(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("benefit_cod_enable_${item.enable}")
                                .padding(end = 8.dp)
                                .width(w.dp)
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = h.dp)
                                .clickableOnce { onBenefit.invoke(item) },
                            data = item
                        ) { onBenefit.invoke(item) }
                    }

                    is BenefitType.HotLine -> {
                        BenefitItemHotline(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("benefit_hotline_enable_${item.enable}")
                                .padding(end = 8.dp)
                                .width(w.dp)
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = h.dp)
                                .clickableOnce { onBenefit.invoke(item) },
                            data = item
                        ) { onBenefit.invoke(item) }
                    }

                    is BenefitType.MaxOnGoing -> {
                        BenefitItemMaxOnGoing(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("benefit_max_on_going_enable_${item.enable}")
                                .padding(end = 8.dp)
                                .width(w.dp)
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = h.dp)
                                .clickableOnce { onBenefit.invoke(item) },
                            data = item
                        ) { onBenefit.invoke(item) }
                    }
                    else -> {}
                }
            }
        }

        // Draws the register card only when the data requests it. It uses the same insets and
        // corner radius as the verification card, and its content comes from warningLambda.
        if (data.showRegisterSection) {
            Card(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(BeSpacing.cornerRadius))
                    .clickableOnce { onCardClick.invoke() },
            ) { ListBenefitWarningLambda() }
        }
    }
}
