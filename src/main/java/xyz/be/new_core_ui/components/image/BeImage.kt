/*
 * Renders one image from either a drawable resource or a URL, sized and shaped by an ImageUiState.
 * BeImage first turns the state's shape and width mode into a single sizing modifier. It then
 * picks the Coil model by resource type and passes both to SubcomposeAsyncImage. That call's
 * loading and error slots can show a skeleton or a logo placeholder.
 */
package xyz.be.new_core_ui.components.image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage

import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * The click handler is optional; when it is null the image still takes taps but they do nothing,
 * and no ripple is drawn because indication is null.
 */
@Composable
fun BeImage(
    uiState: ImageUiState,
    onClick: (() -> Unit)? = null,
) {
    // Each branch sets the height from the width through aspectRatio, which is width divided by
    // height. FIX uses uiState.width, while FLEX takes all the width the parent offers. For
    // example, FIX with 160.dp and RATIO_16_9 gives a height of about 160 / 1.78 ≈ 90dp. With the
    // default width of 0.dp, a FIX image has no size.
    val styleModifier = when (uiState.type) {
        // Only CIRCLE clips, and it keeps a 1:1 box so CircleShape draws a true circle rather than
        // an oval.
        ImageType.CIRCLE -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(1f)
                    .clip(CircleShape)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
            }
        }

        // A ratio below 1 makes a portrait box: a 90dp width gives 90 / 0.5625 = 160dp of height.
        ImageType.RATIO_9_16 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio((9f / 16f))

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio((9f / 16f))
            }
        }

        ImageType.RATIO_1_1 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(1f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
            }
        }

        // The ratios 1.33f, 1.78f, 2.67f, 3.56f and 7.11f are the enum's fractions rounded to two
        // decimals, so heights can differ slightly from exact division.
        ImageType.RATIO_4_3 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(1.33f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.33f)
            }
        }

        ImageType.RATIO_4_1 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio((4f / 1f))

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio((4f / 1f))
            }
        }

        ImageType.RATIO_16_9 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(1.78f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.78f)
            }
        }

        ImageType.RATIO_16_6 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(2.67f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.67f)
            }
        }

        ImageType.RATIO_32_9 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(3.56f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(3.56f)
            }
        }

        ImageType.RATION_64_9 -> {
            when (uiState.widthType) {
                ImageWidthType.FIX -> Modifier
                    .width(uiState.width)
                    .aspectRatio(7.11f)

                ImageWidthType.FLEX -> Modifier
                    .fillMaxWidth()
                    .aspectRatio(7.11f)
            }
        }
    }

    // Coil gets an Int drawable id for LOCAL and a String for REMOTE; the other field is ignored,
    // so only the one matching resourceType needs a value.
    val data = when (uiState.resourceType) {
        ImageResourceType.LOCAL -> uiState.imageResId
        ImageResourceType.REMOTE -> uiState.imageUrl
    }

    // FillBounds stretches the picture to the sized box, so the chosen ratio always wins over the
    // source's own proportions. The interaction source is remembered so it survives recomposition.
    SubcomposeAsyncImage(
        model = data,
        contentDescription = "",
        modifier = styleModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
                onClick?.invoke()
            },
        ),
        loading = {
            if (uiState.enableSkeleton) {
                // Without enableSkeleton the loading slot stays empty, so nothing is drawn until
                // the request ends.
                BeSkeleton(modifier = Modifier.fillMaxSize())
            }
        },
        error = {
            // Placeholder with the logo shown when loading fails
            if (uiState.enableDefaultImage) {
                // When enableDefaultImage is false a failed load shows nothing. Otherwise the box
                // reuses styleModifier, so the placeholder keeps the same ratio and circle clip.
                Box(
                    modifier = styleModifier
                        .fillMaxSize()
                        .background(color = BeColorUsage.imageDefaultBackground)
                ) {
                    // The 24dp logo keeps its size and stays centred whatever the box's
                    // dimensions.
                    Icon(
                        painter = painterResource(R.drawable.be_ics_picon_user_interface_belogo),
                        contentDescription = "",
                        tint = BeColorUsage.imageDefaultIcon,
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.Center),
                    )
                }
            }
        },
        contentScale = ContentScale.FillBounds,
    )
}
