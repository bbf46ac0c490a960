@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
/*
 * Renders a read-only preview of a received gift card. It shows a colored top bar with a back icon
 * and title, then a header image, an optional note card overlapping that image, and a sender
 * block. Action buttons sit at the bottom, and a Lottie animation is drawn over the content.
 * Everything shown comes in as parameters, and every user action goes out through the three
 * callbacks. The only state held is the note's scroll position and the loaded animation. One
 * background color, taken from colorCode or else the theme, is shared by the top bar and the
 * Scaffold so they read as one surface.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.parseColorOrDefault
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Stateless apart from the remembered scroll state and the Lottie composition, so the caller owns
 * all data and decides what each callback does. canSendTks and isAnonymous are the only switches
 * that change the layout.
 */
@Composable
fun ViewGiftCarIntripdUI(
    name: String,
    phone: String,
    note: String,
    isAnonymous: Boolean,
    canSendTks: Boolean,
    colorCode: String,
    headIcon: String,
    onClosePreview: () -> Unit,
    onConfirmPreview: () -> Unit,
    onOpenTksNote: () -> Unit
) {
    // Used only by the note text, which scrolls once the note is taller than its 160dp cap.
    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current
    // Loading is asynchronous. Through the delegate this value is nullable until the raw resource
    // has been parsed, and LottieAnimation accepts that nullable value directly.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_lmg18md9))
    // This is the full screen width in dp, not the width of the content Box. The header height
    // below is derived from it.
    val screenWidth = configuration.screenWidthDp.dp
    // An empty colorCode falls back to the theme background. Any non-empty string goes through
    // parseColorOrDefault, which decides how malformed input is handled.
    val bgColor = if (colorCode.isNotEmpty()) {
        Color(colorCode.parseColorOrDefault())
    } else {
        BeColorV3.themeColor.background
    }
    // This is the material (not material3) Scaffold, which takes backgroundColor. Its content
    // lambda receives the padding that keeps content clear of the top and bottom bars.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Painted with bgColor, like the Scaffold, so the bar has no visible edge against
                // the page.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(bgColor)
                        .padding(16.dp, 16.dp, 16.dp, 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
                        contentDescription = "",
                        modifier = Modifier
                            .semantics {
                                // Exposes the testTag below as a resource id so UI automation
                                // tools can locate the back icon.
                                this.testTagsAsResourceId = true
                            }
                            .testTag("btnClose")
                            .width(24.dp)
                            .height(24.dp)
                            .clickableOnce {
                                onClosePreview()
                            },
                        tint = BeColorUsage.iconDefault
                    )
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the title all the width left after the 24dp icon and the
                    // 12dp spacer.
                    Text(
                        stringResource(R.string.text_preview_gift_title),
                        modifier = Modifier
                            .semantics {
                                this.testTagsAsResourceId = true
                            }
                            .testTag("app_bar_title")
                            .weight(1f),
                        color = BeColorUsage.textDefault,
                        style = BeTypography.titleMedium
                    )
                }
            }
        },
        bottomBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Chooses between two equal-width buttons and a single full-width one. Both
                // branches tag the confirm button "btn_mark_as_read" and wire it to
                // onConfirmPreview, so tests and callers see the same control either way.
                if (canSendTks) {
                    BeButtonV2(
                        modifier = Modifier
                            .semantics {
                                this.testTagsAsResourceId = true
                            }
                            .testTag("btn_send_tks")
                            .wrapContentHeight()
                            .weight(1f),
                        text = stringResource(R.string.text_send_tks_gift),
                        type = ButtonTypeV2.SECONDARY,
                        state = ButtonStateV2.DEFAULT,
                        onClick = {
                            onOpenTksNote()
                        }
                    )

                    // Both buttons have weight(1f), so they split what remains after this 12dp gap
                    // equally. On a 360dp row with 16dp padding each button gets (328 - 12) / 2 =
                    // 158dp.
                    Spacer(modifier = Modifier.width(12.dp))

                    BeButtonV2(
                        modifier = Modifier
                            .semantics {
                                this.testTagsAsResourceId = true
                            }
                            .testTag("btn_mark_as_read")
                            .wrapContentHeight()
                            .weight(1f),
                        text = stringResource(R.string.text_gift_has_seen),
                        type = ButtonTypeV2.PRIMARY,
                        state = ButtonStateV2.DEFAULT,
                        onClick = {
                            onConfirmPreview()
                        }
                    )
                } else {
                    // Without the thanks option, this single primary button takes the whole row
                    // through weight(1f).
                    BeButtonV2(
                        modifier = Modifier
                            .semantics {
                                this.testTagsAsResourceId = true
                            }
                            .testTag("btn_mark_as_read")
                            .wrapContentHeight()
                            .weight(1f),
                        text = stringResource(R.string.text_gift_has_seen),
                        type = ButtonTypeV2.PRIMARY,
                        state = ButtonStateV2.DEFAULT,
                        onClick = {
                            onConfirmPreview()
                        }
                    )
                }
            }
        },
        backgroundColor = bgColor
    ) {
        // The Box stacks its children at the top-left. The header image is drawn first, the text
        // column over it, and the animation last, on top of both.
        Box(
            modifier = Modifier.padding(it),
        ) {
            // Keeps a 16:9 header. For example, a 360dp-wide screen gives 360 × 9 / 16 = 202.5dp.
            val headerHeight = screenWidth * (9f / 16f)
            beImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerHeight),
                url = headIcon
            )
            // Starts at the top of the Box, on top of the image. It is pushed down only by the top
            // padding of its first child.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The note card overlaps the bottom 25dp of the header image
                if (note.isNotEmpty()) {
                    // The outer padding is applied before clip and background, so it acts as a
                    // margin outside the rounded card. The inner padding is applied after them, so
                    // it insets the content. With a 202.5dp header, the top padding is 177.5dp, so
                    // the card begins 25dp above the image's bottom edge.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = headerHeight - 25.dp, end = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(BeColorV3.themeColor.background)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(8.dp, 12.dp, 32.dp, 12.dp)
                    ) {
                        beImage(
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp),
                            resId = R.drawable.be_ics_picon_text_edit_blockquote24,
                            colorFilter = ColorFilter.tint(BeColorV3.iconColor.neutral)
                        )
                        // weight(1f) takes the card width left after the quote icon. heightIn caps
                        // the note at 160dp, and verticalScroll lets longer notes scroll inside
                        // that cap.
                        Text(
                            modifier = Modifier
                                .semantics {
                                    this@semantics.testTagsAsResourceId = true
                                }
                                .testTag("text_content_msg")
                                .weight(1f)
                                .heightIn(0.dp, 160.dp)
                                .verticalScroll(scrollState),
                            text = note,
                            textAlign = TextAlign.Center,
                            style = BeTypograpphyV3.caption.regular.copy(color = BeColorV3.textColor.primary),
                        )
                    }
                } else {
                    // Applies the same top padding as the note row, so the sender block keeps its
                    // offset relative to the header when there is no note. With a 202.5dp header,
                    // the block then starts at 177.5 + 12 = 189.5dp, still overlapping the image
                    // by 13dp.
                    Spacer(
                        modifier = Modifier.padding(start = 16.dp, top = headerHeight - 25.dp, end = 16.dp)
                    )
                }

                // The gap between the note card (or its placeholder) and the sender card.
                Spacer(modifier = Modifier.height(12.dp))

                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(BeColorV3.themeColor.background)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The label is shown in both the named and the anonymous case. Only the line
                    // beneath it changes.
                    Text(
                        text = stringResource(R.string.text_gift_sender),
                        style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.textColor.secondary)
                    )
                    // When anonymous, name and phone are not rendered at all, and a localized
                    // anonymous label takes their place.
                    if (!isAnonymous) {
                        Row {
                            // weight(1f, false) lets the name use only the width it needs, up to
                            // what the separator and phone leave free. Short names keep the phone
                            // right beside them, while long names are cut to one line with an
                            // ellipsis instead of pushing the phone off the row.
                            Text(
                                modifier = Modifier
                                    .semantics {
                                        this.testTagsAsResourceId = true
                                    }
                                    .testTag("text_sender")
                                    .weight(1f, false),
                                text = name,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = BeTypograpphyV3.body.medium.copy(color = BeColorV3.textColor.primary)
                            )
                            // A fixed separator between name and phone. It is only drawn in the
                            // named case.
                            Text(
                                text = " • ",
                                style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.textColor.primary)
                            )
                            Text(
                                modifier = Modifier
                                    .semantics {
                                        this.testTagsAsResourceId = true
                                    }
                                    .testTag("text_sender_phone"),
                                text = phone,
                                overflow = TextOverflow.Ellipsis,
                                style = BeTypograpphyV3.body.regular
                            )
                        }
                    } else {
                        // Uses the same single-line medium style as the sender name, so the block
                        // looks the same whether or not the sender is anonymous.
                        Text(
                            text = stringResource(R.string.text_anonymous_person_name),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = BeTypograpphyV3.body.medium.copy(color = BeColorV3.textColor.primary)
                        )
                    }
                }
            }

            // Last child of the Box, so it draws above the header and cards. It has no modifier,
            // so it takes the composition's own size, aligned to the top-left.
            LottieAnimation(
                composition = composition
            )
        }
    }
}
