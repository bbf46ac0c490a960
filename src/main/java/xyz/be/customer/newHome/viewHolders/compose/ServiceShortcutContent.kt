/*
 * Renders the home screen's service shortcut cards in Compose. ServiceShortcutSection shows
 * nothing for a null or empty list, pairs a single shortcut with a fixed discovery card, and lays
 * out two or more in a horizontal LazyRow. Exposure tracking gets the remembered lazy list state
 * and sends each index it reports to onShortcutVisible. Click callbacks receive the shortcut's
 * position in the list. Each card stacks a title with an optional bold suffix, a pick-up line and
 * a drop-off line with an optional rating, beside a 32dp icon in the top-end corner.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import xyz.be.customer.R
import xyz.be.customer.newHome.tracking.TrackAdExposure
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Entry point for the section; the caller keeps the list and gets back only indexes, so those
 * indexes must stay valid positions in the same list.
 */
@Composable
fun ServiceShortcutSection(
    list: List<ServiceShortcut>?,
    onShortcutClicked: (Int) -> Unit,
    onShortcutVisible: (Int) -> Unit,
    onDiscoveryShortcutClick: () -> Unit
) {
    // A null list and an empty list both emit no UI, so no exposure tracking runs either.
    if (!list.isNullOrEmpty()) {
        // The state is remembered across recompositions and shared by the exposure tracker and the
        // LazyRow below.
        val lazyListState = rememberLazyListState()

        // 是否只有一个shortcut（是否需要组合发现入口）
        val needSchedule = list.size == 1

        // Tracking is set up before the single-item branch, but only the LazyRow feeds it; the
        // callback relays each index of an exposed batch to onShortcutVisible one at a time.
        TrackAdExposure( // 曝光量上报
            listState = lazyListState,
            visiblePercent = 10,
            onVisible = { indexes ->
                indexes.forEach {
                    onShortcutVisible.invoke(it)
                }
            },
            onItemInvisible = {}
        )

        // 当只有一个shortcut时，需要加上发现入口
        if (needSchedule) {
            // With exactly one shortcut the row shows that shortcut and the discovery card side by
            // side.
            ServiceShortcutWithDiscoveryItem(
                serviceShortcut = list.first(),
                onShortcutClicked = onShortcutClicked,
                onDiscoveryShortcutClick = onDiscoveryShortcutClick
            )
            // This layout has no lazy list, so the single shown shortcut is reported here.
            LaunchedEffect(list.first()) {
                onShortcutVisible.invoke(0)
            }
            // Returning here keeps the LazyRow from also being emitted for the single-shortcut
            // case.
            return
        }

        LazyRow(
            modifier = Modifier.padding(top = 16.dp),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index reported on click is the item's position in list; for example, tapping the
            // third card calls onShortcutClicked(2).
            itemsIndexed(list) { index: Int, item: ServiceShortcut ->
                ShortcutItem(modifier = Modifier.clickableDebounce({
                    onShortcutClicked.invoke(index)
                }), item)
            }
        }
    }
}

/**
 * Both children take weight 1f, so they split the width left after 16dp of side padding and the
 * 8dp gap.
 */
@Composable
private fun ServiceShortcutWithDiscoveryItem(
    serviceShortcut: ServiceShortcut,
    onShortcutClicked: (Int) -> Unit,
    onDiscoveryShortcutClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        ShortcutItem(
            modifier = Modifier
                .weight(1f)
                .clickableDebounce({
                    // Index 0 is passed because this layout only ever shows list.first().
                    onShortcutClicked.invoke(0)
                }),
            serviceShortcut
        )

        DiscoveryShortcutItem(
            Modifier
                .weight(1f)
                .clickableDebounce({
                    onDiscoveryShortcutClick.invoke()
                })
        )
    }
}

/**
 * Uses the same card layout as ShortcutItem, but every image and string comes from fixed resources
 * instead of a ServiceShortcut.
 */
@Composable
private fun DiscoveryShortcutItem(
    modifier: Modifier = Modifier
) {
    // The Box stacks its children in order, so the corner icon is drawn first and the text column
    // is drawn over it.
    Box(
        modifier = modifier
            .wrapContentHeight()
            .background(
                color = BeColorScheme.cardBackground,
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon is aligned to the top-end corner and clipped with the card's 8dp top-end
        // radius, so it follows the rounded corner.
        val image: Painter = painterResource(R.drawable.ic_shortcut_schedule)
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(32.dp)
                .clip(RoundedCornerShape(topEnd = 8.dp)),
            alignment = Alignment.TopEnd
        )
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 26dp end padding plus the column's 8dp padding gives 34dp, which keeps the
            // one-line title clear of the 32dp corner icon.
            Text(
                text = stringResource(R.string.shortcut_discovery_title),
                modifier = Modifier
                    .padding(end = 26.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BeColorUsage.textPrimary,
                style = BeTypography.titleStyle,
            )

            // The -1dp offset shifts the drawn text up by 1dp without changing its measured
            // height.
            Text(
                text = stringResource(R.string.shortcut_discovery_content),
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .padding(top = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BeColorUsage.textSecondary,
                style = BeTypography.bodyStyle,
            )

            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.shortcut_discovery_entry_point),
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.labelStyle,
                )

                Image(
                    painter = painterResource(
                        R.drawable.be_ics_picon_arrows_circle_ctrl_right24
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(12.dp),
                )
            }
        }
    }
}


/**
 * 服务入口
 *
 */
@Composable
private fun ShortcutItem(
    modifier: Modifier,
    serviceShortcut: ServiceShortcut
) {

    // Each card is held between 160dp and 200dp wide, and its height follows its content.
    Box(
        modifier = modifier
            .widthIn(min = 160.dp, max = 200.dp)
            .wrapContentHeight()
            .background(
                color = BeColorScheme.cardBackground,
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        val imageUrl = serviceShortcut.iconUrl
        // Keyed on imageUrl, so the Coil request is rebuilt only when the icon URL changes, not on
        // every recomposition.
        val imageRequest = remember(imageUrl) {
            ImageRequest
                .Builder(context)
                .data(imageUrl)
                .build()
        }
        // image
        SubcomposeAsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(32.dp)
                .clip(RoundedCornerShape(topEnd = 8.dp)),
            alignment = Alignment.TopEnd
        )
        // content
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title, pick-up line and drop-off line are stacked with 4dp top padding between
            // rows.
            TitleComponent(serviceShortcut.title, serviceShortcut.tileBoldText)
            PickUpComponent(serviceShortcut.pickUpIcon, serviceShortcut.pickUpContent)
            DropOffComponent(
                serviceShortcut.dropOffIcon,
                serviceShortcut.dropOffContent,
                serviceShortcut.rating
            )
        }
    }
}

/**
 * Bolds tileBoldText only when it is non-empty and is a suffix of title; otherwise the whole title
 * is plain.
 */
@Composable
private fun TitleComponent(title: String, tileBoldText: String) {
    val annotatedString = buildAnnotatedString {
        if (tileBoldText.isNotEmpty() && title.endsWith(tileBoldText)) {
            // Cuts off the suffix by length; for title "Ride to Airport" and tileBoldText
            // "Airport" (7 of 15 chars), substring(0, 8) gives "Ride to ", which is followed by
            // the bold "Airport".
            val noBoldText = title.substring(0, title.length - tileBoldText.length)
            append(noBoldText)
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(tileBoldText)
            }
        } else {
            append(title)
        }
    }
    Text(
        text = annotatedString,
        modifier = Modifier.padding(end = 26.dp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        color = BeColorUsage.textPrimary,
        style = BeTypography.titleStyle,
    )
}

/**
 * icon is a drawable resource id, resolved with painterResource.
 */
@Composable
private fun PickUpComponent(icon: Int, content: String) {
    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
        )

        // Padding is applied after the offset here, while the drop-off line applies it before;
        // either way the text sits 4dp after the 16dp icon and is raised 1dp.
        Text(
            text = content,
            modifier = Modifier
                .offset(y = (-1).dp)
                .padding(start = 4.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = BeColorUsage.textSecondary,
            style = BeTypography.bodyStyle,
        )
    }
}

/**
 * Builds one styled line: with rating "4.8" and content "Home" it reads "4.8  ・  Home", with only
 * the separator in tertiary bold; an empty rating leaves just the content.
 */
@Composable
private fun DropOffComponent(icon: Int, content: String, rating: String) {
    val annotatedString = buildAnnotatedString {
        if (rating.isNotEmpty()) {
            append(rating)
            withStyle(
                style = SpanStyle(
                    color = BeColorUsage.textTertiary,
                    fontWeight = FontWeight.Bold
                )
            ) {
                // The separator carries its own color, which overrides the Text's secondary color
                // for these characters only.
                append("  ・  ")
            }
            append(content)
        } else append(content)
    }

    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
        )

        // maxLines = 1 with ellipsis means a long content string is cut off at the end, while the
        // rating and separator, which come first, stay visible.
        Text(
            text = annotatedString,
            modifier = Modifier
                .padding(start = 4.dp)
                .offset(y = (-1).dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = BeColorUsage.textSecondary,
            style = BeTypography.bodyStyle,
        )
    }
}
