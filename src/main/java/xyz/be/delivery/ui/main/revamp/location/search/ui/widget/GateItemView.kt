/*
 * Draws one tappable row for a main location suggestion: a small dot, the address name and an
 * optional trailing icon picked from the suggestion's trailingType. The row and the icon both call
 * the same onSuggestionClick with the suggestion, passing false for a row tap and true for an icon
 * tap, so the caller tells the two targets apart only by that flag.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionTrailingType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * The callback defaults to doing nothing, so the row can be shown without any click handling.
 */
@Composable
fun GateUI(
    suggestion: SuggestionUI.Main,
    onSuggestionClick: (SuggestionUI, isTrailingClick: Boolean) -> Unit = { _, _ -> }
) {
    // A row tap reports false as the trailing flag. Inside the row, the dot is 12dp square with
    // 3dp padding on every side, so the circle drawn is 6dp across.
    Row(
        modifier = Modifier
            .padding(start = 48.dp, end = 16.dp)
            .defaultMinSize(minHeight = 44.dp)
            .clickableOnce{ onSuggestionClick(suggestion, false) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Start dot decoration
        Spacer(
            modifier = Modifier
                .width(12.dp)
                .height(12.dp)
                .padding(3.dp)
                .background(BeColorScheme.decorationDot, shape = CircleShape)
        )

        // Weight 1f gives the name all the width left after the dot and icon, which keeps the icon
        // at the row's end.
        Text(
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f),
            text = suggestion.addressName
        )

        //Trailing Icon
        beImage(
            modifier = Modifier
                .padding(start = 4.dp)
                .padding(start = 6.dp, top = 2.dp, bottom = 2.dp, end = 6.dp)
                .width(20.dp)
                .height(20.dp)
                .clickableOnce{ onSuggestionClick(suggestion, true) },
            imageRes = when (suggestion.trailingType) {
                // The two icon paddings add up to 10dp before the 20dp icon, and a tap on the icon
                // reports true.
                SuggestionTrailingType.Arrow_Up -> xyz.be.customer.R.drawable.be_ics_picon_arrows_expand_less24
                SuggestionTrailingType.Arrow_Down -> xyz.be.customer.R.drawable.be_ics_picon_arrows_expand_more24
                SuggestionTrailingType.Saved -> xyz.be.customer.R.drawable.be_ics_picon_userinterface_bookmark_outline_24
                // None supplies no drawable, so the image gets a null resource.
                SuggestionTrailingType.None -> null
            },
            colorFilter = ColorFilter.tint(BeColorUsage.trailingIcon),
        )
    }
}
