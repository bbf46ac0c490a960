/*
 * Renders one saved favourite as a tappable list row with a heart badge, the name and phone on one
 * line, the address prefixed by its distance below them, a pen icon for editing, and a divider
 * underneath. FavouriteItem builds the address text with distanceOf before laying anything out. A
 * tap anywhere on the row passes the item to onItemClick, and a tap on the pen icon passes the
 * same item to onItemEdit. Both callbacks default to no-ops, so callers can leave out either one.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.utils.formatDistance

@Composable
fun FavouriteItem(
    item: FavItem,
    onItemClick: (FavItem) -> Unit = {},
    onItemEdit: (FavItem) -> Unit = {},
) {
    // A zero distance leaves the address on its own. Any other distance is formatted and joined
    // with a bullet, so 1.5 gives formatDistance(1.5) + " • " + item.address.
    val address = distanceOf(item.distance) + item.address

    // The click handler sits on the outer Column, so the clickable area covers the padded row and
    // the divider. The pen icon below has its own handler for edits.
    Column(
        modifier = Modifier
            .clickableOnce { onItemClick.invoke(item) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is a 24dp circular badge. The 16dp heart inside it is centred by its own
            // align(Alignment.Center), which overrides the box's TopStart content alignment for
            // that child.
            Box(
                modifier = Modifier
                    .background(
                        BeColorScheme.circleBackground, shape = CircleShape
                    )
                    .width(24.dp)
                    .height(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                beImage(
                    modifier = Modifier
                        .withTestTag("fav_image")
                        .width(16.dp)
                        .height(16.dp)
                        .align(Alignment.Center),
                    drawableId = R.drawable.be_ics_picon_user_interface_heart24,
                    colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
                )

            }

            // weight(1f) gives the text column all the width left over after the badge and the
            // edit icon. This keeps the icon pinned at the end and makes long text truncate
            // instead of pushing the icon out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f, fill = false) lets the name shrink to whatever width the
                    // unweighted phone text leaves, without stretching when the name is short. The
                    // phone therefore follows the name directly, and the name is the one that gets
                    // ellipsized.
                    Text(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // testTagsAsResourceId exposes the testTag below as a resource id,
                                // so UI automation can find this text.
                                testTagsAsResourceId = true
                                contentDescription = "name"

                            }
                            .testTag("text_receiver_name")
                            .padding(end = 4.dp)
                            .weight(1f, fill = false),
                        text = item.name,
                        style = BeTypograpphyV3.label.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // This text has no weight, so the Row measures it first at its natural width.
                    // The name then gets only the space that remains.
                    Text(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                                contentDescription = "phone"
                            }
                            .testTag("text_receiver_phone")
                            .padding(end = 4.dp),
                        text = "• ${item.phoneNo}",
                        style = BeTypograpphyV3.label.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // The address wraps to at most two lines, then ends in an ellipsis.
                Text(
                    modifier = Modifier.withTestTag("fav_address"),
                    text = address,
                    style = BeTypograpphyV3.caption.body.copy(color = BeColorUsage.addressText),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // clickableOnce comes after the padding and size modifiers, so the tap target is the
            // 20dp icon itself and not its padding.
            beImage(
                modifier = Modifier
                    .padding(start = 18.dp, end = 6.dp)
                    .align(Alignment.CenterVertically)
                    .width(20.dp)
                    .height(20.dp)
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("edit_fav")
                    .clickableOnce { onItemEdit.invoke(item) },
                drawableId = R.drawable.be_ics_picon_user_interface_pen_2_24,
                colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
            )

        }

        // The divider is inset 16dp on each side, which lines it up with the row's horizontal
        // padding.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = BeColorScheme.dividerColor
        )
    }
}

/**
 * Only an exact 0.0 gives an empty prefix. Every other value, including a negative one, goes
 * through formatDistance and gets the bullet separator.
 */
@Composable
private fun distanceOf(distance: Double) = if (distance == 0.0) "" else distance.formatDistance() + " • "
