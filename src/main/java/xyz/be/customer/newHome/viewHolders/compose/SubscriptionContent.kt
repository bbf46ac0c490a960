/*
 * Renders a home-screen subscription card from a SubscriptionUiState with Jetpack Compose.
 * SubscriptionSection is the public entry point and delegates to the private SubscriptionContent.
 * SubscriptionContent layers a full-size background image beneath a column that holds the group
 * title and a clickable inner row. That row pairs a fixed-size icon with the title, description
 * and a price line. Both images load through Coil's SubcomposeAsyncImage, with placeHolder
 * composables filling the loading and error slots. Data flows one way, from the state's string
 * fields into Text and image models, and the only output is the onSectionClicked callback.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage

import xyz.be.customer.R
import xyz.be.customer.newHome.uimodel.SubscriptionUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce
import androidx.compose.foundation.layout.fillMaxSize
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

@Composable
fun SubscriptionSection(
    state: SubscriptionUiState?,
    onSectionClicked: () -> Unit,
) {
    // Nothing is shown until a subscription state is available
    if (state != null) {
        SubscriptionContent(
            state = state,
            onSectionClicked = onSectionClicked,
        )
    }
}

/**
 * The padding modifier comes before background, so the 16dp start, top and end margin lies outside
 * the painted surface. The bottom margin is 0dp. The Box takes its size from the Column, so the
 * card grows with its text content.
 */
@Composable
private fun SubscriptionContent(
    state: SubscriptionUiState,
    onSectionClicked: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(16.dp, 16.dp, 16.dp, 0.dp)
            .background(
                color = BeColorScheme.backgroundSurface,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Composed first, so every later child of the Box is drawn over it. Inside
        // SubscriptionBackground, matchParentSize makes the image follow the Box's measured size
        // instead of contributing to it.
        SubscriptionBackground(imageUrl = state.backgroundUrl)

        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = state.groupTitle,
                style = BeTypography.headline
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Only this inner row is wired to onSectionClicked through clickableDebounce; the
            // group title above it is not. The row repeats the card's surface color and rounded
            // shape, so it appears as a panel over the background image.
            Row(
                modifier = Modifier
                    .background(
                        color = BeColorScheme.backgroundSurface,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp)
                    .clickableDebounce(onSectionClicked),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                SubscriptionImage(imageUrl = state.iconUrl)

                Spacer(modifier = Modifier.width(8.dp))

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = state.title,
                        modifier = Modifier.fillMaxWidth(),
                        style = BeTypography.title,
                    )

                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = state.description,
                        modifier = Modifier.fillMaxWidth(),
                        style = BeTypography.body.copy(color = BeColorUsage.textSecondary)
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Builds the old price as a single span: 11sp, tertiary color, normal
                        // weight and struck through. This sets it apart from the headline-styled
                        // current price beside it. An empty oldPrice still produces a Text that
                        // takes up the weighted slot.
                        val oldPriceText = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = BeColorUsage.textTertiary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Normal,
                                    textDecoration = TextDecoration.LineThrough,
                                )
                            ) {
                                append(state.oldPrice)
                            }
                        }
                        Text(
                            text = state.price,
                            style = BeTypography.headline
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // weight(1f) gives this text all the width left after the price and the
                        // subscribe label, which pushes the label to the row's end. For example,
                        // if the price takes 60dp and the label 50dp of 200dp, this text gets the
                        // remaining 86dp after the 4dp spacer. The 1dp top padding nudges the
                        // smaller text within the centered row.
                        Text(
                            text = oldPriceText,
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f)
                                .align(Alignment.CenterVertically)
                                .padding(0.dp, 1.dp, 0.dp, 0.dp)
                        )
                        // This label comes from a string resource, so it is shown for every state,
                        // whatever the price fields contain.
                        Text(
                            text = stringResource(R.string.be_one_subscribe),
                            style = BeTypography.label.copy(color = BeColorUsage.textHighlight)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun BoxScope.SubscriptionBackground(imageUrl: String) {
    // Both the loading and error slots use placeHolder(background = true), so a missing or failed
    // background image still leaves the card covered. Crop fills the clipped 8dp-rounded area.
    SubcomposeAsyncImage(
        modifier = Modifier
            .matchParentSize()
            .clip(RoundedCornerShape(8.dp)),
        model = imageUrl,
        loading = { placeHolder(background = true) },
        error = { placeHolder(background = true) },
        contentScale = ContentScale.Crop,
        contentDescription = null,
    )
}

@Composable
private fun SubscriptionImage(imageUrl: String) {
    // Fixed 70dp square, cropped to fit. Unlike the background, loading calls placeHolder with its
    // defaults while error passes background = true, so the two states can look different.
    SubcomposeAsyncImage(
        modifier = Modifier
            .width(70.dp)
            .height(70.dp)
            .clip(RoundedCornerShape(8.dp)),
        model = imageUrl,
        loading = { placeHolder() },
        error = { placeHolder(background = true) },
        contentScale = ContentScale.Crop,
        contentDescription = null,
    )
}

/**
 * Stand-in shown while a subscription image loads or when it fails: a shimmering skeleton over the
 * whole slot when [background] is set, otherwise an empty slot.
 */
@Composable
private fun placeHolder(background: Boolean = false) {
    if (background) {
        BeSkeleton(modifier = Modifier.fillMaxSize())
    } else {
        Box(modifier = Modifier.fillMaxSize())
    }
}
