/*
 * Draws the tappable row that switches the template list between its full and shortened forms. The
 * row reads a Compose State<Boolean> during composition, so when the model changes that value the
 * row recomposes with the other branch. When the value is true, the row shows the collapse label
 * with an expand-more arrow. When it is false, it shows the view-more label with the number of
 * hidden templates and an expand-less arrow. Both branches call toggleHeader on the model through
 * clickableOnce.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState

class HeaderRowContent(
    private val headerEnabled: State<Boolean>,
    private val model: DeliveryFormListModel,
    private val state: DeliFormTemplateState
) {

    @Composable
    fun renderHeaderRow(item: LazyItemScope) {
        // Reading .value here subscribes this composition, so a change to headerEnabled redraws
        // the row.
        val headerState = headerEnabled.value
        if (headerState) {
            // Here clickableOnce comes before padding, so the whole padded row, including the 11
            // dp inset, takes the tap.
            Row(
                modifier = Modifier
                    .background(BeColorV3.instance.themeColor.accent)
                    .fillMaxWidth()
                    .clickableOnce(onClick = HeaderToggleCallback(model = model))
                    .padding(11.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.text_collapse_form),
                    style = BeTypograpphyV3.label.semiboldSmall
                    .copy(color = BeColorV3.instance.textColor.primary)
                )
                // Fixed 24 dp icon, tinted with the label's primary text color so that icon and
                // text match.
                beImage(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    resId = R.drawable.be_ics_picon_arrows_expand_more24,
                    colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.primary),
                )
            }
        } else {
            // Here padding comes before clickableOnce, so only the content inside the 11 dp inset
            // takes the tap, not the full row as in the other branch.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorV3.instance.themeColor.accent)
                    .padding(11.dp)
                    .clickableOnce(onClick = CollapseToggleCallback(model = model)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Shows items.size minus 5, so 12 templates give (7). The state must be Success,
                // or the cast throws.
                Text(
                    text = "${stringResource(R.string.text_view_mode_form)} (${(state as DeliFormTemplateState.Success).data.items.size - 5})",
                    style =
                    BeTypograpphyV3.label.semiboldSmall
                    .copy(color = BeColorV3.instance.textColor.primary)
                )

                beImage(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    resId = R.drawable.be_ics_picon_arrows_expand_less24,
                    colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.primary),
                )
            }
        }
    }
}
