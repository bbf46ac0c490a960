/*
 * Renders the home screen's loyalty challenge section with Jetpack Compose. MainChallengeWidget
 * draws a tappable header row and passes the challenge list to LoyaltyChallengeList. That list
 * lays the cards out in a horizontal LazyRow and gives each LoyaltyChallengeItem its index. Each
 * card shows a Coil-loaded banner, a two-line title, optional reward chips from RewardWidgets and
 * an action label. Cards report impressions and taps to HomeChallengeTracking using the index as
 * position. Taps on the header or on a card open a deep link through DeepLinkActivity, falling
 * back to a fixed challenge URI when the model has none.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.datastructure.RewardBudgetType
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun LoyaltyChallengeItem(
    dataModel : ChallengeModelItemData,
    position: Int,
){
    // openDeepLink needs an Activity; if the composition context is not one, the safe cast gives
    // null and a tap only sends click tracking.
    val context = LocalContext.current
    // remember keeps the same interaction source across recompositions, which clickable needs when
    // its indication is null.
    val interactionSource = remember { MutableInteractionSource() }

    // Impression tracking, sent when the item enters composition or its tracked data changes
    LaunchedEffect(dataModel.challengeID, position, dataModel.deepLink) {
        HomeChallengeTracking.trackItemView(dataModel.challengeID, position, dataModel.deepLink)
    }

    // Modifier order sets the size. The 8dp end padding comes first, so the gap sits outside the
    // clipped, bordered area. Inside a LazyRow the width is unbounded, so fillMaxWidth does
    // nothing and the card is 180dp wide plus that 8dp gap.
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 0.dp, end = 8.dp)
            .clip(shape  = RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = BeColorV3.neutral.neutral50,
                shape = RoundedCornerShape(8.dp)
            )
            .width(180.dp)
            .clickable(
                // No ripple on click
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    (context as? Activity)?.let {
                        // The tracking call below receives the raw deepLink, so it gets null where
                        // this fallback URI was opened.
                        DeepLinkActivity.openDeepLink(it, dataModel.deepLink ?: "xyz.be.customer://challenge")
                    }

                    // Click tracking
                    HomeChallengeTracking.trackSelect(
                        challengeId = dataModel.challengeID,
                        index = position,
                        url = dataModel.deepLink
                    )
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column (
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ){
            // The placeholder and error use the same drawable, so a banner that is loading and one
            // that failed look alike. FillWidth scales the image to 180dp wide inside the
            // 51dp-tall box.
            Image(
                painter = rememberAsyncImagePainter(
                    model = dataModel.imageUrl,
                    placeholder = painterResource(R.drawable.loyalty_challenge_banner_holder),
                    error = painterResource(R.drawable.loyalty_challenge_banner_holder)
                ),
                contentDescription = dataModel.challengeTitle,
                modifier = Modifier.width(180.dp).height(51.dp).fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Column (
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // With minLines and maxLines both 2, every title takes two lines of height, so
                // cards in the row line up. A null title still takes that height.
                Text(
                    text = dataModel.challengeTitle ?: "",
                    style = BeTypograpphyV3.body.regularSmall.copy(color = BeColorUsage.textPrimary),
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(4.dp))

                // A null rewards list gives a 0dp spacer. An empty or fully filtered list goes to
                // RewardWidgets, which draws a 20dp spacer instead.
                if (dataModel.rewards != null) {
                    RewardWidgets(dataModel.rewards)
                }else{
                    Spacer(modifier = Modifier.height(0.dp))
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The label colour comes from the model's reward action colour, not from the theme.
                Text(
                    text = dataModel.getRewardExtraInfoModelActionText(),
                    style = BeTypograpphyV3.body.semiboldSmall.copy(color = dataModel.getRewardExtraInfoModelActionColor())
                )

            }
        }
    }
}

@Composable
fun LoyaltyChallengeList(
    data : List<ChallengeModelItemData>,
    modifier: Modifier = Modifier
) {
    // The end contentPadding of 8dp adds to each card's own 8dp end padding, so the last card ends
    // 16dp from the edge, matching the 16dp start.
    LazyRow(
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(top = 0.dp, start = 16.dp, end = 8.dp, bottom = 0.dp)
    ) {
        // itemsIndexed supplies the index that each item uses as its position for impression and
        // click tracking.
        itemsIndexed(
            items = data,
        ) { index,item ->
            LoyaltyChallengeItem(
               item,index
            )
        }
    }
}

@Composable
fun MainChallengeWidget(data: LoyaltyChallengeEntityModel){
    // The context and interaction source serve the header row's click in the same way as in
    // LoyaltyChallengeItem.
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because clickable comes before padding, the padded area and the chevron are also part of
        // the tap target.
        Row (
            modifier = Modifier.fillMaxWidth()
                .clickable(
                    // No ripple on click
                    indication = null,
                    interactionSource = interactionSource,
                    onClick = {
                        (context as? Activity)?.let {
                            // A null mainDeepLink falls back to the same challenge URI that the
                            // cards use.
                            DeepLinkActivity.openDeepLink(
                                it,
                                (data.mainDeepLink
                                    ?: "xyz.be.customer://challenge")
                            )
                        }

                        // Click tracking
                        HomeChallengeTracking.trackChallengeTitleSelect()
                    }
                )
                .padding(end = 16.dp, top = 24.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 16dp start padding matches the list's 16dp start contentPadding, so the title
            // lines up with the first card.
            Text(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 2.dp
                ),
                text = data.mainTitle ?: "",
                style = BeTypograpphyV3.title.boldMedium.copy(color = BeColorV3.standard.black)
            )

            // The chevron sits right after the title in a Start-arranged row, not at the far edge.
            beImage(
                resId = R.drawable.be_ics_picon_arrows_chevron_right24
            )
        }

        // data.data and its challenges must be non-null here; the !! throws NullPointerException
        // when either is null.
        LoyaltyChallengeList(
            data = data.data?.challenges!!
        )


    }
}

@Composable
fun RewardWidgets(rewards : List<RewardModel>){

    // Rewards whose budget type resolves to NO_DEFINE are dropped. For example, three rewards with
    // one NO_DEFINE give two chips.
    val rewardsParsed = rewards.filter { it.resolvedBudgetType != RewardBudgetType.NO_DEFINE }

    if (rewardsParsed.isNotEmpty()) {
        // Chips scroll horizontally with 4dp between them, inside a card whose content is 164dp
        // wide after its 8dp side padding.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
           items(
                items = rewardsParsed,
            ) { item ->
                Row(
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(4.dp))
                        .background(colorResource(item.backgroundColor))
                        .border(
                            1.dp,
                            colorResource(item.borderColor2), RoundedCornerShape(4.dp)
                        )
                        .padding(start = 4.dp, end = 4.dp, top = 2.dp, bottom = 3.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The tint applies only when voucherTextColor is non-null; otherwise the icon
                    // keeps its own colours.
                    beImage(
                        modifier = Modifier
                            .size(12.dp)
                            .fillMaxWidth()
                            .padding(top = 1.dp),
                        resId = item.iconRes,
                        colorFilter = item.voucherTextColor?.let { ColorFilter.tint(colorResource(it)) }
                    )
                    // The 2dp spacer separates the 12dp icon from the description text.
                    Spacer(modifier = Modifier.width(2.dp))

                    // Descriptions are kept to one line and ellipsised, so every chip has the same
                    // height.
                    Text(
                        text = item.descriptionOrEmpty,
                        style = BeTypograpphyV3.caption.semiboldXxs.copy(color = colorResource(item.textColor2)),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }else{
        // When nothing is left after filtering, this fixed 20dp spacer holds space instead of the
        // chip row.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
