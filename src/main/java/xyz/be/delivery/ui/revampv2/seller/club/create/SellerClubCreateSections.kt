/*
 * The sections of the seller club sign-up page: membership introduction and benefit rows, the
 * goods-type checklist, the summary bar and the banner.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.BeImage
import xyz.be.core.ui.core.ui.radiobutton.RadioListV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI

/**
 * Page heading from resources, inset 16 dp at the sides to match the other sections.
 */
@Composable
internal fun ClubMembershipIntroduction() = Text(
    stringResource(R.string.be_register_shop_club),
    modifier = Modifier.padding(horizontal = 16.dp),
    style = BeTypograpphyV3.title.boldLarge,
)

/**
 * One benefit row: a check icon, a 12 dp gap, then the title above a description in the secondary
 * text colour, all centred vertically on the icon.
 */
@Composable
internal fun MembershipDetailWithIcon(title: String, description: String) = Row(
    Modifier.padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon size is given as plain numbers, 24 by 24, not as dp values.
    BeImage(iconRes = R.drawable.be_ics_picon_user_interface_check24, width = 24, height = 24)
    Spacer(Modifier.width(12.dp))
    Column {
        Text(title, style = BeTypograpphyV3.title.boldMedium)
        Text(description, style = BeTypograpphyV3.body.regularSmall, color = BeColorV3.textColor.secondary)
    }
}

/**
 * Heading and subheading from resources, sharing the 16 dp horizontal inset and no vertical
 * padding.
 */
@Composable
internal fun MembershipReviewIntroduction() = Column(Modifier.padding(horizontal = 16.dp)) {
    Text(stringResource(R.string.shop_club_sub_title), style = BeTypograpphyV3.title.boldLarge)
    Text(stringResource(R.string.shop_club_sub_title_2), style = BeTypograpphyV3.body.regularSmall)
}

/**
 * A 1 dp neutral line, inset 16 dp on both sides, used between sections.
 */
@Composable
internal fun TextDivider() = HorizontalDivider(
    modifier = Modifier.padding(horizontal = 16.dp),
    color = BeColorV3.neutral.neutral50,
    thickness = 1.dp,
)

/**
 * Stacked variant of a benefit: a 40 by 40 image loaded from imageUrl above the title and
 * description. There is top padding but no bottom padding, so the space below comes from whatever
 * follows.
 */
@Composable
internal fun MembershipDetailVerticalType(title: String, description: String, imageUrl: String) =
    Column(Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp)) {
        BeImage(url = imageUrl, width = 40, height = 40)
        Spacer(Modifier.height(8.dp))
        Text(title, style = BeTypograpphyV3.title.boldMedium)
        Text(description, style = BeTypograpphyV3.body.regularSmall, color = BeColorV3.textColor.secondary)
    }

/** The goods types as a read-only checklist, headed by how many of them are chosen. */
@Composable
internal fun ShopClubCheckList(list: List<SellerClubType.GoodsType>, selectedCount: Int) =
    Column(Modifier.padding(16.dp)) {
        // selectedCount comes from the caller, not from counting list, so the header shows it as
        // given. For example, with three goods types and a count of 2, the label is followed by
        // "(2/3)".
        Text(
            "${stringResource(R.string.text_shop_club_goods_type)} ($selectedCount/${list.size})",
            style = BeTypograpphyV3.title.boldMedium,
        )
        Spacer(Modifier.height(8.dp))
        // isEnabled false keeps the options read-only. Each option's checked state comes from its
        // isSelected, its label from name and its tag from key, with minWidth set to 111.
        RadioListV2(
            list = list,
            onDisplay = { it.name },
            onChecked = { it.isSelected },
            modifier = Modifier,
            isEnabled = false,
            minWidth = 111,
            tagOf = { it.key },
        )
    }

/** The shop's name and its chosen order frequency, closing the page. */
@Composable
internal fun ShopInfoBottomBar(ui: ShopClubRegisterUI) = Column(
    Modifier
        .fillMaxWidth()
        .background(BeColorV3.neutral.neutral50)
        .padding(16.dp)
) {
    // The shop name always shows, on a full-width neutral background.
    Text(ui.name, style = BeTypograpphyV3.title.boldMedium)
    // The frequency line is left out entirely when selectedType is null.
    ui.selectedType?.let { Text(it.name, style = BeTypograpphyV3.body.regularSmall) }
}

/**
 * height is taken as dp; the image fills the width and is cropped to that height. As a
 * LazyItemScope extension, it can only be called inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.BannerItem(imageUrl: String, height: Float) {
    BeImage(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp),
        contentScale = ContentScale.Crop,
        url = imageUrl
    )
    // The 16 dp gap below the banner belongs to the item itself, so it scrolls with the image.
    Spacer(modifier = Modifier.height(16.dp))
}
