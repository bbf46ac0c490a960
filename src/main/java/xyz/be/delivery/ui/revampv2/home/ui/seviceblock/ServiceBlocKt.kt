/*
 * Renders a horizontal row of service entries from a PadHomeService state. The public serviceBlock
 * picks a layout by the number of items. Each private layout places the items side by side in
 * equal-weight columns, draws each one with serviceView or serviceViewMutil, overlays a hashtag
 * badge and inserts thin dividers between neighbours. Three values pass unchanged from the entry
 * point down to every item: the click callback, which receives the tapped ServiceModel; the alpha
 * that dims the icon, name and underline; and hideDivider, which controls both the dividers and
 * whether the selected item is highlighted.
 */
package xyz.be.delivery.ui.revampv2.home.ui.seviceblock

import androidx.compose.foundation.LocalIndication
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel
import xyz.be.new_core_ui.components.badge.BeBadge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState

/**
 * Chooses what to show from the state: Loading delegates to ServiceLoading, Success picks a layout
 * by item count, and Error shows nothing. An error and a success with fewer than two items
 * therefore look the same to the user, since both show an empty result.
 */
@Composable
fun serviceBlock(serviceModel: PadHomeService, hideDivider: Boolean, block: (ServiceModel) -> Unit, alpha: Float) {
    when (serviceModel) {
        PadHomeService.Loading -> ServiceLoading()
        is PadHomeService.Success -> {
            val listServer = serviceModel.services
            // The branches are checked in order, so three or more items take the multi-column
            // layout and exactly two take the card layout. Zero or one item matches neither
            // branch, and nothing is drawn.
            when {
                listServer.size > 2 -> {
                    serviceBlock2(listServer, hideDivider = hideDivider, block, alpha)
                }
                listServer.size > 1 -> {
                    serviceBlockType1(listServer, hideDivider = hideDivider, block, alpha)
                }
            }
        }
        PadHomeService.Error -> {}
    }
}

/**
 * Lays out three or more services in one row on a rounded background that fades vertically from
 * partly transparent white to opaque white. Every item gets weight 1f, so all columns share the
 * width left after the 1dp dividers equally, however long their names are.
 */
@Composable
private fun serviceBlock2(
        listServer: List<ServiceModel>,
        hideDivider: Boolean,
        block: (ServiceModel) -> Unit,
        alpha: Float
) {
    Box(
            modifier =
                    Modifier.background(
                            brush =
                                    Brush.verticalGradient(
                                            colors =
                                                    listOf(
                                                            Color(
                                                                    0x85FFFFFF
                                                            ),
                                                            Color(0xFFFFFFFF)
                                                    )
                                    ),
                            shape = RoundedCornerShape(16.dp)
                    ),
            contentAlignment = Alignment.TopStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            listServer.forEachIndexed { i, item ->
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopCenter) {
                    // The whole padded item column is the tap target, and a tap passes this item
                    // to block. The comparison with 1f is exact, so any alpha below it, even
                    // 0.99f, turns the indication off.
                    serviceViewMutil(
                            Modifier.padding(top = 16.dp)
                                    .clickableOnce(
                                            // Click feedback only while the block is fully opaque
                                            indication = if (alpha == 1f) LocalIndication.current else null
                                    ) { block(item) },
                            item,
                            hideDivider = hideDivider,
                            alpha
                    )
                    // The badge is drawn after the item inside the same Box, so it sits on top of
                    // it. It is added only when hashTags has content. Its 10dp top offset starts
                    // it 6dp above the icon, which begins below the 16dp top padding.
                    if (item.hashTags.isNotEmpty()) {
                        Box(modifier = Modifier.padding(start = 36.dp, top = 10.dp), contentAlignment = Alignment.TopStart) {
                            BeBadge(BadgeUiState(
                                category = BadgeCategory.LABEL,
                                type = BadgeType.EXTRA_SPECIAL,
                                size = BadgeSize.TINY,
                                label = item.hashTags)
                            )
                        }
                    }
                }
                // A divider follows every item except the last. With three items, i + 1 is 1 and 2
                // for the first two, but 3 for the last, which equals the size and skips it.
                // Setting hideDivider removes all dividers.
                if (i.plus(1) != listServer.size && !hideDivider)
                    Spacer(
                            Modifier.padding(start = 0.dp, end = 0.dp)
                                    .width(1.dp)
                                    .height(32.dp)
                                    .background(BeColorV3.instance.neutral.neutral50)
                    )
            }
        }
    }
}

/**
 * Lays out exactly two services in one row as flat white cards with 8dp corners. The opt-in is
 * required by testTagsAsResourceId, which exposes each card's test tag as a resource id to UI
 * automation tools.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun serviceBlockType1(
        listServer: List<ServiceModel>,
        hideDivider: Boolean,
        block: (ServiceModel) -> Unit,
        alpha: Float
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Outer padding is 16dp at both row edges and 12dp between cards. With two items, the
        // first card gets start 16 and end 0, and the second gets start 12 and end 16.
        listServer.forEachIndexed { i, item ->
            Card(
                modifier =
                Modifier.weight(1f)
                    .padding(
                        start = if (i == 0) 16.dp else 12.dp,
                        end = if (i.plus(1) == listServer.size) 16.dp else 0.dp
                    ),
                shape = RoundedCornerShape(8.dp),
                colors =
                CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The tag includes serviceType, so each card can be found by its type in UI
                    // tests. The clickable comes after the 12dp padding in the chain, so the
                    // padding strip itself is not part of the tap target.
                    serviceView(
                        Modifier.semantics(
                            mergeDescendants = false,
                            properties = {
                                testTagsAsResourceId = true
                            }
                        )
                            .testTag("service_" + item.serviceType)
                            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                            .clickableOnce(
                                // Click feedback only while the block is fully opaque
                                indication = if (alpha == 1f) LocalIndication.current else null
                            ) { block(item) },
                        item,
                        hideDivider = hideDivider,
                        alpha
                    )
                    // The badge box is aligned to the card's top start, so it lands 36dp in and
                    // 8dp down. That overlaps the right part of the 40-wide icon, which starts at
                    // 12dp.
                    if (item.hashTags.isNotEmpty()) {
                        Box(modifier = Modifier.padding(start = 36.dp, top = 8.dp), contentAlignment = Alignment.TopStart) {
                            BeBadge(BadgeUiState(
                                category = BadgeCategory.LABEL,
                                type = BadgeType.EXTRA_SPECIAL,
                                size = BadgeSize.TINY,
                                label = item.hashTags)
                            )
                        }
                    }
                }
            }
            // With two items this adds at most one divider, after the first card, and none when
            // hideDivider is set.
            if (i.plus(1) != listServer.size && !hideDivider)
                Spacer(
                    Modifier.padding(start = 0.dp, end = 0.dp)
                        .width(1.dp)
                        .height(32.dp)
                        .background(BeColorV3.instance.neutral.neutral50)
                )
        }
    }
}

/**
 * Draws one service as a 40x40 icon beside its name, with a 2dp underline below. The name and
 * underline switch to the highlight colour only when the item is selected and hideDivider is
 * false. With the default hideDivider of true, selection is never shown.
 */
@Composable
fun serviceView(
        modifier: Modifier,
        serviceModel: ServiceModel,
        hideDivider: Boolean = true,
        alpha: Float
) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            beImage(
                    modifier = Modifier.alpha(alpha),
                    model = if (serviceModel.isSelected) serviceModel.icon.selected else serviceModel.icon.disabled,
                    contentScale = ContentScale.Crop,
                    width = 40,
                    height = 40
            )
            // Weight 1f lets the name take all the width left after the icon and its 8dp gap.
            Text(
                    text = serviceModel.name,
                    modifier = Modifier.padding(start = 8.dp).weight(1f).alpha(alpha),
                    style =
                            BeTypograpphyV3.title.boldMedium.copy(
                                    color =
                                            if (serviceModel.isSelected && !hideDivider)
                                                    BeColorV3.instance.iconColor.highlight
                                            else BeColorV3.instance.textColor.primary
                            )
            )
        }
        // The underline is always laid out at 2dp tall, and only its colour changes, becoming
        // transparent when not highlighted. Because of this, selecting an item does not shift the
        // layout. The clip rounds only its top corners.
        Box(
                modifier =
                        Modifier.padding(top = 10.dp)
                                .alpha(alpha)
                                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                                .background(
                                        if (!hideDivider && serviceModel.isSelected)
                                                BeColorV3.instance.iconColor.highlight
                                        else Color.Transparent
                                )
                                .height(2.dp)
                                .fillMaxWidth()
        )
    }
}

/**
 * Draws one service as a vertical tile for the multi-column layout: a 48dp icon centred above a
 * centred name, then a 2dp selection underline inset 16dp on each side. It follows the same
 * highlight rule as serviceView, but hideDivider has no default here, so every caller must choose.
 */
@Composable
fun serviceViewMutil(
        modifier: Modifier,
        serviceModel: ServiceModel,
        hideDivider: Boolean,
        alpha: Float
) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        beImage(
                modifier =
                        Modifier.width(48.dp).height(48.dp).align(Alignment.CenterHorizontally).alpha(alpha),
                model = if (serviceModel.isSelected) serviceModel.icon.selected else serviceModel.icon.disabled,
                contentScale = ContentScale.Crop
        )
        // minLines and maxLines are both 2, so every name takes exactly two lines. Short names
        // leave a blank second line, and longer ones are cut with an ellipsis, which keeps all
        // tiles in a row the same height.
        Text(
                text = serviceModel.name,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp).alpha(alpha),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style =
                        BeTypograpphyV3.body.regularSmall.copy(
                                color =
                                        if (serviceModel.isSelected && !hideDivider)
                                                BeColorV3.instance.iconColor.highlight
                                        else BeColorV3.instance.textColor.primary
                        )
        )
        // As in serviceView, the underline keeps its 2dp height when transparent, so a change of
        // selection leaves the tile's height and the row's layout unchanged.
        Box(
                modifier =
                        Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
                                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                                .alpha(alpha)
                                .background(
                                        if (!hideDivider && serviceModel.isSelected)
                                                BeColorV3.instance.iconColor.highlight
                                        else Color.Transparent
                                )
                                .height(2.dp)
                                .fillMaxWidth()
        )
    }
}
