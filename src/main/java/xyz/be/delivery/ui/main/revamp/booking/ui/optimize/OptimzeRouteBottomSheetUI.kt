@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
/*
 * Renders a route-optimization sheet from one OptimizeData value. It shows a banner image, then a
 * bordered card comparing the original and optimized trips side by side with an animated route
 * icon between them, and below a divider a sentence stating the saved amount with that amount
 * highlighted. OptimizeRouteBottomSheetUI passes data.originalFare to Price and data.optimizeFare
 * to PriceOptimize, which share one layout but differ in text styles, colors and test tags.
 * Nothing is remembered between recompositions, so every value shown comes straight from the data
 * passed in.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui.optimize

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.request.ImageRequest
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeData
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeFare
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.utils.formatDecimal

/**
 * Takes everything it shows from data, with no defaults or fallbacks applied here, so the sheet
 * reflects the fields exactly as given.
 */
@Composable
fun OptimizeRouteBottomSheetUI(data: OptimizeData) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Banner is laid out with the 16:9 ratio type and flexible width, loaded from
        // data.popupBanner.
        BeImage(
            uiState = ImageUiState(
                type = ImageType.RATIO_16_9,
                widthType = ImageWidthType.FLEX,
                imageUrl = data.popupBanner,
            ),
            onClick = {

            }
        )

        // Modifier order matters here: clip comes before background so the white fill takes the
        // 8dp rounded corners, and the border is drawn on that same shape. Padding comes last so
        // the 12dp inset applies to the children inside the border.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .border(1.dp, BeColorScheme.borderColor, RoundedCornerShape(8.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both price columns get weight 1 while the GIF keeps its fixed 40dp, so the leftover
            // width splits evenly; for a 300dp row each side gets (300 - 40) / 2 = 130dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Price(
                    modifier = Modifier.weight(1F),
                    fare = data.originalFare,
                    color = BeColorUsage.textSecondary
                )

                // Aligning only the GIF to the vertical centre overrides the row's Top alignment
                // for it alone, so the two price columns stay top-aligned while the icon sits
                // midway.
                ShowGifWithSize(Modifier.align(Alignment.CenterVertically))

                PriceOptimize(
                    modifier = Modifier.weight(1F),
                    fare = data.optimizeFare,
                    color = BeColorScheme.accentColor
                )
            }

            // Padding is applied before background and height, so the 1dp line is drawn inside
            // 12dp of empty space above and below, giving a 25dp-tall divider slot.
            Spacer(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .background(BeColorScheme.dividerColor)
                    .fillMaxWidth()
                    .height(1.dp)
            )

            // The highlight tag's content comes from the same Utils.formatVnd call that fills the
            // string resource placeholder, so both texts are identical and the tag's textHighlight
            // style lines up with the amount as it appears in the sentence.
            BeRichText(
                content = BeRichTextModel(
                    text = stringResource(
                        id = R.string.text_optimize_route_saving,
                        Utils.formatVnd(data.optimizeAmount)
                    ),
                    style = BeTypograpphyV3.body.regular()
                ),
                linkTextData = mutableListOf(
                    BeRichTextModel(
                        text = Utils.formatVnd(data.optimizeAmount),
                        style = BeTypograpphyV3.body.regular()
                            .copy(color = BeColorUsage.textHighlight),
                        tag = "tag1"
                    )
                )
            ) {

            }
        }
    }
}

/**
 * Shows one fare's estimated distance above its delivery charge, both in the given color, spaced
 * 4dp apart and centred in the column. The caller uses it for the original fare with the secondary
 * text color.
 */
@Composable
private fun Price(modifier: Modifier, fare: OptimizeFare, color: Color) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The distance goes through formatDecimal with 1 as its second argument. Setting
            // testTagsAsResourceId exposes the test tag as a resource id, so UI Automator tests
            // can find the text.
            Text(
                text = formatDecimal(fare.estimatedDistance, 1),
                modifier = Modifier
                    .semantics(false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("text_origin_km"),
                style = BeTypography.originDistanceStyle.copy(color = color)
            )

            // The unit label is its own Text so it can use labelStyle while the number uses a
            // distance style, both recolored with the same color.
            Text(
                text = " km",
                style = BeTypography.labelStyle.copy(color = color)
            )
        }

        // The format pattern is "0" followed by the currency sub-fix, and the same sub-fix is
        // passed as the only suffix; the charge is read from fare.originalDeliveryCharges.
        Text(
            text = fare.originalDeliveryCharges.formatWithSuffix(
                zeroSuffix = "0${CurrencyFormat.currencySubFix}",
                currencySuffix = listOf(CurrencyFormat.currencySubFix),
            ),
            modifier = Modifier
                .semantics(false) {
                    testTagsAsResourceId = true
                }
                .testTag("text_origin_price"),
            color = color,
            style = BeTypography.originPriceStyle
        )
    }
}

/**
 * Same layout as Price, but styled with optimizedDistanceStyle for the distance and labelStyle for
 * the charge, and tagged with the optimize test tags. The charge text is read from the
 * originalDeliveryCharges field of the fare passed in, which the caller supplies as
 * data.optimizeFare.
 */
@Composable
private fun PriceOptimize(modifier: Modifier, fare: OptimizeFare, color: Color) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            Text(
                text = formatDecimal(fare.estimatedDistance, 1),
                modifier = Modifier
                    .semantics(false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("text_optimize_km"),
                style = BeTypography.optimizedDistanceStyle.copy(color = color)
            )

            Text(
                text = " km",
                style = BeTypography.labelStyle.copy(color = color)
            )
        }

        Text(
            text = fare.originalDeliveryCharges.formatWithSuffix(
                zeroSuffix = "0${CurrencyFormat.currencySubFix}",
                currencySuffix = listOf(CurrencyFormat.currencySubFix),
            ),
            modifier = Modifier
                .semantics(false) {
                    testTagsAsResourceId = true
                }
                .testTag("text_optimize_price"),
            color = color,
            style = BeTypography.labelStyle
        )
    }
}

// Plays the route animation GIF bundled in the app resources.
@Composable
private fun ShowGifWithSize(modifier: Modifier = Modifier) {
    // The context is needed both to build the ImageRequest and to supply the package name for the
    // resource URI.
    val context = LocalContext.current

    AsyncImage(
        model = ImageRequest.Builder(context)
            .data("android.resource://${context.packageName}/${R.drawable.ic_route_v2}")
            .decoderFactory(GifDecoder.Factory())
            .build(),
        contentDescription = "GIF Image",
        modifier = modifier.size(40.dp),
        contentScale = ContentScale.Crop
    )
}
