/*
 * Draws a home-screen grid of service tiles. ServiceIconSection always lays out 2 rows of 4 slots,
 * takes each service by index from the list, and fills empty slots with spacers. Each present
 * service goes through ServiceIconItem, which picks a tile with a coloured background or a tile
 * without one, based on the layout type. Both tiles show a skeleton while the service is LOADING;
 * otherwise they show an AsyncIcon image, a title and an optional badge chosen by label type.
 * Every badge is drawn by BadgeComponent, and a tile click passes its SessionData back through
 * onServiceClicked.
 */
package xyz.be.customer.newHome.viewHolders.compose

import android.graphics.Color as AndroidColor
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

// Composable utils
@Composable
fun AsyncIcon(
    modifier: Modifier,
    model: Any?,
    contentScale: ContentScale,
    loadingContent: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The request is keyed only on model, so it is rebuilt only when the model changes and not on
    // every recomposition. On API 28 and above Coil's ImageDecoderDecoder is used, and below that
    // GifDecoder, so animated images decode on both.
    val imageRequest = remember(model) {
        ImageRequest.Builder(context).decoderFactory(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoderDecoder.Factory()
            } else {
                GifDecoder.Factory()
            }
        ).data(model).build()
    }
    // Only the loading slot is left to the caller. A failed load always shows a filled circle in
    // the scheme's icon background colour, sized to the image's bounds.
    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = modifier,
        loading = { loadingContent() },
        error = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorScheme.iconBackgroundColor, CircleShape)
            )
        },
        contentScale = contentScale
    )
}

@Composable
fun BadgeComponent(
    modifier: Modifier = Modifier,
    content: String,
    textColor: Color,
    backgroundColor: Color,
    innerBackgroundColor: Color,
    shape: Shape,
    paddingStart: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
) {
    // The outer shape is filled with backgroundColor, and the inner box is inset by the four
    // paddings and filled with innerBackgroundColor. The outer colour therefore shows only as a
    // strip on sides with nonzero padding. For example, paddingEnd = 1.dp leaves a 1dp edge on the
    // end side only.
    Box(
        modifier = modifier.background(backgroundColor, shape)
    ) {
        Box(
            modifier = Modifier
                .padding(
                    start = paddingStart, top = paddingTop, end = paddingEnd, bottom = paddingBottom
                )
                .background(innerBackgroundColor, shape)
        ) {
            // The label is kept to one line and cut with an ellipsis, and its inner padding sets
            // the badge's minimum size around the text.
            Text(
                text = content,
                color = textColor,
                maxLines = 1,
                style = BeTypography.badgeStyle,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    start = 4.dp, end = 4.dp, bottom = 1.5.dp
                )
            )
        }
    }
}

@Composable
fun BackgroundLayoutHighlightBadge(
    modifier: Modifier,
    content: String
) {
    // Only the top-start and bottom-end corners are rounded. This badge is placed at the tile's
    // TopStart, so its rounded top-start corner lines up with the tile's own 8dp corner.
    BadgeComponent(
        modifier = modifier,
        content = content,
        textColor = BeColorScheme.badgeTextColor,
        backgroundColor = BeColorScheme.highlightBadgeBackgroundColor,
        innerBackgroundColor = BeColorScheme.highlightColor,
        shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp),
        paddingEnd = 1.dp
    )
}

@Composable
fun BackgroundLayoutPromotionBadge(modifier: Modifier, content: String) {
    BadgeComponent(
        modifier = modifier,
        content = content,
        textColor = BeColorScheme.badgeTextColor,
        backgroundColor = BeColorScheme.promotionBadgeBackgroundColor,
        innerBackgroundColor = BeColorScheme.promotionColor,
        shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp),
        paddingEnd = 1.dp
    )
}

@Composable
private fun BackgroundServiceIcon(
    modifier: Modifier,
    data: SessionData,
    key: String?,
    onClick: () -> Unit
) {
    // While loading, the tile is replaced by a 76dp skeleton with 8dp rounded corners, so no click
    // handler or badge is shown.
    if (data.state == SessionState.LOADING) {
        // This local shadows the parameter, so the skeleton gets the caller's weight modifier plus
        // the skeleton sizing.
        val modifier = modifier.padding(top = 8.dp)
            .fillMaxWidth().height(76.dp).clip(RoundedCornerShape(8.dp))
        BeSkeleton(modifier)
    } else {
        // The colour string is the remember key, so parsing runs again only when it changes. A
        // null string, or one that parseColor rejects (the exception is caught by runCatching),
        // falls back to the scheme's icon background colour.
        val backgroundColor = remember(data.iconBackgroundColor) {
            data.iconBackgroundColor?.let {
                runCatching { Color(AndroidColor.parseColor(it)) }.getOrNull()
            } ?: BeColorScheme.iconBackgroundColor
        }
        // fillMaxHeight works with the Row's IntrinsicSize.Max height, so every background tile in
        // a row stretches to the tallest one.
        Box(
            modifier = modifier.fillMaxHeight()
                .background(backgroundColor, shape = RoundedCornerShape(8.dp))
        ) {

            Column(
                modifier = Modifier.fillMaxWidth().clickableDebounce(onClick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null or blank remote image falls back to the local image. For example, an
                // image of "  " gives getImageLocal() as the model.
                AsyncIcon(
                    modifier = Modifier.padding(top = 8.dp).height(42.dp).fillMaxWidth(),
                    model = (data.image ?: "").let { image ->
                        if (image.isBlank()) data.imageLocal else image
                    },
                    contentScale = ContentScale.Fit,
                    loadingContent = { }
                )
                Text(
                    text = data.getTitle(key) ?: "",
                    color = BeColorUsage.titleColor,
                    maxLines = 2,
                    style = BeTypography.titleStyle,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(
                        start = 2.dp, top = 4.dp, end = 2.dp, bottom = 8.dp
                    )
                )
            }
            // A badge is drawn only when a label exists for this key. A null label type becomes
            // -1, and any type other than PROMOTION or HIGHLIGHT draws nothing. The badge comes
            // after the Column in the Box, so it is drawn on top of the icon at TopStart.
            data.getLabel(key)?.let {
                when (ServiceIconBadgeType.fromValue(data.labelType ?: -1)) {
                    ServiceIconBadgeType.PROMOTION -> BackgroundLayoutPromotionBadge(
                        modifier = Modifier.align(Alignment.TopStart), content = it
                    )

                    ServiceIconBadgeType.HIGHLIGHT -> BackgroundLayoutHighlightBadge(
                        modifier = Modifier.align(Alignment.TopStart), content = it
                    )

                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun EmptyPlaceholder(modifier: Modifier) {
    // An empty Spacer still takes the weight passed in, so a slot with no service keeps its share
    // of the row width.
    Spacer(modifier)
}

@Composable
private fun NoneBackgroundLayoutHighlightBadge(
    modifier: Modifier,
    content: String
) {
    // A 100dp corner radius is larger than half the badge height, so the shape becomes a full
    // pill. The 1dp end and bottom padding lets the outer colour show on those two edges.
    BadgeComponent(
        modifier = modifier,
        content = content,
        textColor = BeColorScheme.highlightColor,
        backgroundColor = BeColorScheme.highlightPillBackgroundColor,
        innerBackgroundColor = BeColorScheme.highlightPillInnerColor,
        shape = RoundedCornerShape(100.dp),
        paddingEnd = 1.dp,
        paddingBottom = 1.dp
    )
}

@Composable
private fun NoneBackgroundLayoutPromotionBadge(modifier: Modifier, content: String) {
    BadgeComponent(
        modifier = modifier,
        content = content,
        textColor = BeColorScheme.promotionColor,
        backgroundColor = BeColorScheme.promotionPillBackgroundColor,
        innerBackgroundColor = BeColorScheme.promotionPillInnerColor,
        shape = RoundedCornerShape(100.dp),
        paddingEnd = 1.dp,
        paddingBottom = 1.dp
    )
}

@Composable
private fun NoneBackgroundServiceIcon(
    modifier: Modifier,
    data: SessionData,
    key: String?,
    onClick: () -> Unit
) {
    // Uses the same loading skeleton as the background tile, so both layouts keep the same
    // footprint while data loads.
    if (data.state == SessionState.LOADING) {
        val modifier = modifier.padding(top = 8.dp)
            .fillMaxWidth().height(76.dp).clip(RoundedCornerShape(8.dp))
        BeSkeleton(modifier)
    } else {
        // This Box has no background or fill height, so the tile's height follows its content, and
        // the badge below overlays the Column.
        Box(modifier = modifier) {
            Column(
                modifier = Modifier.padding(top = 10.dp)
                    .fillMaxWidth().clickableDebounce(onClick),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Draws a fixed 40dp icon cropped to fill its square. While it loads, a circle in
                // the placeholder colour is shown.
                AsyncIcon(
                    modifier = Modifier.size(40.dp),
                    model = (data.image ?: "").let { image ->
                        if (image.isBlank()) data.imageLocal else image
                    },
                    contentScale = ContentScale.Crop,
                    loadingContent = {
                        Box(
                            modifier = Modifier.fillMaxSize().background(
                                color = BeColorScheme.iconPlaceholderColor, shape = CircleShape
                            )
                        )
                    }
                )
                Text(
                    text = data.getTitle(key) ?: "",
                    color = BeColorUsage.titleColor,
                    maxLines = 2,
                    style = BeTypography.titleStyle,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
            // Badge selection matches the background tile, but here the pill badges are aligned to
            // TopEnd.
            data.getLabel(key)?.let {
                when (ServiceIconBadgeType.fromValue(data.labelType ?: -1)) {
                    ServiceIconBadgeType.PROMOTION -> NoneBackgroundLayoutPromotionBadge(
                        modifier = Modifier.align(Alignment.TopEnd), content = it
                    )

                    ServiceIconBadgeType.HIGHLIGHT -> NoneBackgroundLayoutHighlightBadge(
                        modifier = Modifier.align(Alignment.TopEnd), content = it
                    )

                    else -> {}
                }
            }
        }
    }
}

// Main composable functions
@Composable
private fun ServiceIconItem(
    modifier: Modifier,
    data: SessionData,
    type: ServiceIconLayoutType,
    key: String?,
    onClick: () -> Unit
) {
    // For a layout type that is neither variant, nothing is emitted, so the weight modifier passed
    // in is never applied to any node.
    when (type) {
        ServiceIconLayoutType.NONE_BACKGROUND -> NoneBackgroundServiceIcon(
            modifier, data, key, onClick
        )

        ServiceIconLayoutType.BACKGROUND -> BackgroundServiceIcon(
            modifier, data, key, onClick
        )

        else -> {
            // Do nothing
        }
    }
}

@Composable
fun ServiceIconSection(
    services: List<SessionData>,
    layoutType: Int?,
    key: String?,
    onServiceClicked: (SessionData) -> Unit,
) {
    // The column adds 16dp of side padding and 24dp of top padding, and spacedBy puts 8dp between
    // the two rows.
    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(
            start = 16.dp, top = 24.dp, end = 16.dp
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first rows × itemsPerRow = 8 services are shown, and any further entries in the
        // list are ignored.
        val itemsPerRow = 4
        val rows = 2

        // IntrinsicSize.Max makes each row as tall as its tallest tile, which is the height the
        // background tiles' fillMaxHeight fills.
        repeat(rows) { rowIndex ->
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Slots are filled row by row. For example, rowIndex 1 and columnIndex 2 give
                // itemIndex 1 * 4 + 2 = 6, the seventh service. getOrNull returns null past the
                // end of the list.
                repeat(itemsPerRow) { columnIndex ->
                    val itemIndex = rowIndex * itemsPerRow + columnIndex
                    val item = services.getOrNull(itemIndex)
                    if (item != null) {
                        // A null layoutType is mapped to -1 before fromValue and passed to every
                        // tile. The click lambda captures this slot's item, so the callback gets
                        // the matching SessionData.
                        ServiceIconItem(
                            modifier = Modifier.weight(1f),
                            data = item,
                            type = ServiceIconLayoutType.fromValue(layoutType ?: -1),
                            key = key,
                            onClick = {
                                onServiceClicked(item)
                            }
                        )
                    } else {
                        // Empty slots keep four equal columns. For example, with 5 services the
                        // second row shows one tile followed by three weighted spacers.
                        EmptyPlaceholder(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
