/*
 * Renders one challenge as a clickable card with a banner, a title, a row of badges, and then
 * either a progress row or a full-width accept button. ChallengeWidget reads everything it shows
 * from the ChallengeEntityUI it is given and changes nothing itself. Every user action is passed
 * back through the onClick, onAccept and onToggle callbacks. The value of challengeStatus picks
 * which bottom row appears, and what isComplete() returns picks both the badge row contents and
 * the toggle label. The private Progress composable draws the bar from the current and total
 * counts that ChallengeWidget passes in.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeStatus
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.RewardType
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Each callback defaults to a no-op, so a caller passes only the ones it needs, and every callback
 * receives the same data instance this card was built from.
 */
@Composable
fun ChallengeWidget(
    modifier: Modifier,
    data: ChallengeEntityUI,
    onAccept: (ChallengeEntityUI) -> Unit = { },
    onToggle: (ChallengeEntityUI, Boolean) -> Unit = { _, _ -> },
    onClick: (ChallengeEntityUI) -> Unit = { },
) {
    // The whole card is made clickable through clickableOnce and reports data to onClick, while
    // the buttons inside it have their own handlers.
    Card(
        modifier = modifier
            .clickableOnce { onClick.invoke(data) },
        colors = CardDefaults
            .cardColors(containerColor = BeColorUsage.cardContainer),
        border = BorderStroke(
            width = 1.dp, color = BeColorScheme.cardBorder
        )
    ) {
        // Both counts are read once here and used by the bar and by the count text, so the two
        // always show the same numbers.
        val progress = data.currentProgress
        val totalProgress = data.totalProgress
        // The banner is loaded remotely from bannerUrl in a 32:9 ratio and takes the card's full
        // width.
        BeImage(
            uiState = ImageUiState(
                type = ImageType.RATIO_32_9,
                widthType = ImageWidthType.FLEX,
                resourceType = ImageResourceType.REMOTE,
                imageUrl = data.bannerUrl,
            )
        )

        // The tag includes the id and the enable flag, so id 7 with enable false gives
        // "challenge_title_7_enable_false" and tests can tell enabled and disabled cards apart.
        Text(
            modifier = Modifier
                .withTestTag("challenge_title_${data.id}_enable_${data.enable}")
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            text = data.title,
            style = BeTypography.title.copy(color = BeColorUsage.titleText),
        )

        Row(
            modifier = Modifier.padding(start = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When isComplete() is true, a single completed badge with no icon replaces all reward
            // badges.
            if (data.isComplete()) {
                BadgeWithIconAndText(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .weight(1f, fill = false),
                    icon = null,
                    text = stringResource(R.string.text_challenge_completed),
                    backgroundColor = BeColorScheme.completedBadgeBackground,
                    textColor = BeColorUsage.completedBadgeForeground,
                    borderColor = BeColorUsage.completedBadgeForeground,
                )
            } else {
                // One badge is drawn per reward, in list order, and weight(1f, fill = false) lets
                // badges shrink to share the row without stretching to fill it. An empty rewards
                // list leaves the row empty.
                data.rewards.forEach { reward ->
                    when (reward.rewardType) {
                        // The point icon keeps its own colours because tinted is false, whereas
                        // the voucher icon below is tinted with its foreground colour.
                        RewardType.BE_POINT -> {
                            BadgeWithIconAndText(
                                Modifier
                                    .padding(end = 4.dp)
                                    .weight(1f, fill = false),
                                icon = R.drawable.ic_padded_point,
                                tinted = false,
                                text = reward.description,
                                backgroundColor = BeColorScheme.pointBadgeBackground,
                                textColor = BeColorScheme.pointBadgeForeground,
                                borderColor = BeColorScheme.pointBadgeBorder,
                            )
                        }

                        // Any rewardType other than BE_POINT or VOUCHER falls through to the empty
                        // else branch and gets no badge.
                        RewardType.VOUCHER -> {
                            BadgeWithIconAndText(
                                Modifier
                                    .padding(end = 4.dp)
                                    .weight(1f, fill = false),
                                icon = R.drawable.be_ics_picon_user_interface_voucher24,
                                tinted = true,
                                text = reward.description,
                                backgroundColor = BeColorScheme.voucherBadgeBackground,
                                textColor = BeColorScheme.voucherBadgeForeground,
                                borderColor = BeColorScheme.voucherBadgeBorder,
                            )
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // Every status except NOT_ACCEPT shows progress and the toggle button; NOT_ACCEPT shows
        // only the accept button.
        if (data.challengeStatus != ChallengeStatus.NOT_ACCEPT) {
            Row(
                modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the bar whatever width is left after the count text and the
                // button have been measured.
                Progress(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 12.dp),
                    total = totalProgress.toFloat(),
                    current = progress.toFloat()
                )

                // The current count and the total are styled separately, so progress 3 of 10 shows
                // "3" in the active colour followed by "/10" in the total style.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            BeTypography.progressCount.copy(color = BeColorScheme.progressActive).toSpanStyle()
                        ) {
                            append(progress.toString())
                        }
                        withStyle(
                            BeTypography.progressTotal.copy(color = BeColorUsage.progressTotalText).toSpanStyle()
                        ) {
                            append("/")
                            append(totalProgress.toString())
                        }
                    },
                    modifier = Modifier.padding(end = 12.dp)
                )

                // The label and the onToggle argument both depend on isComplete(). A completed
                // challenge shows the complete label and calls onToggle with false, and an
                // incomplete one calls it with true.
                BeButton(
                    uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.SECONDARY,
                        size = ButtonSize.TINY,
                        widthType = ButtonWidthType.FIXED,
                        state = ButtonState.DEFAULT,
                        label = if (data.isComplete()) {
                            stringResource(R.string.text_challenge_complete)
                        } else {
                            stringResource(R.string.text_challenge_join)
                        },
                    ),
                    onClick = { onToggle(data, !data.isComplete()) }
                )
            }
        } else {
            // This tag uses the same id and enable pattern as the title tag, with a challenge_cta
            // prefix.
            Box(
                modifier = Modifier
                    .withTestTag("challenge_cta_${data.id}_enable_${data.enable}")
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 12.dp),

                contentAlignment = Alignment.TopStart
            ) {
                // enable false renders the button in the DISABLE state. The onDisabledClick handler
                // reports onToggle with false, while a normal click goes to onAccept.
                BeButton(
                    uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        size = ButtonSize.TINY,
                        widthType = ButtonWidthType.FULL,
                        state = if (data.enable) ButtonState.DEFAULT else ButtonState.DISABLE,
                        label = stringResource(R.string.text_challenge_accept),
                    ),
                    onDisabledClick = { onToggle(data, false) },
                    onClick = { onAccept(data) }
                )
            }
        }
    }
}

/**
 * Layers a full-width track and a partial filled bar inside one Box, both 8 dp tall with matching
 * rounded corners.
 */
@Composable
private fun Progress(modifier: Modifier = Modifier, total: Float, current: Float) {
    val active = BeColorScheme.progressActive
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.CenterStart,
    ) {
        // If total is zero or negative, no ratio can be computed, so the track itself takes the
        // active colour and the bar reads as full.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(
                    color =
                        if (total > 0f) BeColorScheme.progressTrack else active,
                    shape = RoundedCornerShape(8.dp),
                )
        )

        // This guard keeps current / total from dividing by zero. With current 3 and total 10, the
        // filled bar spans 0.3 of the track width.
        if (total > 0f) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(current / total)
                    .height(8.dp)
                    .background(
                        color = active,
                        shape = RoundedCornerShape(8.dp),
                    )
            )
        }
    }
}
