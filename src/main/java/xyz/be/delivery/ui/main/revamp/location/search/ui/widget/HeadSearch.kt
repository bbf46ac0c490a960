/*
 * Supplies the head-search pieces: a placeholder item for a lazy list and two 24 dp map-choice
 * icons. One icon is drawn as a plain image and the other as a tinted Icon.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage

val headSearchPlaceholder: @Composable LazyItemScope.() -> Unit = {
    emptyViewSearchItem("bún mắm", {}, {})
}

val chooseOnMapIcon: @Composable () -> Unit = {
    beImage(Modifier.width(24.dp).height(24.dp), R.drawable.ic_choose_on_map)
}

val mapPinSearchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_map_pin_search24),
        contentDescription = "icon_choose_on_map",
        modifier = Modifier.width(24.dp).height(24.dp),
        tint = BeColorUsage.mapPinIconTint()
    )
}
