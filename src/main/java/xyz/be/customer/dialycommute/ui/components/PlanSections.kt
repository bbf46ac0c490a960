/*
 * The two halves of the confirm step of a new daily-commute plan. planInfoSection shows the
 * header, the step progress and what the customer chose: the pick-up and drop-off (each opens the
 * place search for its field), the pick-up time with the repeat days and the date range (both
 * open the plan editor). confirmSection shows the payment method, the promotion and the more
 * options rows, the plan's notes and the create button. Both read the create-plan view model's
 * state.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.utils.formatHourMinute
import xyz.be.customer.dialycommute.utils.formatMillis
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/** The plan's header and its pick-up, drop-off and time rows. */
@Composable
fun planInfoSection(
    modifier: Modifier,
    viewModel: CreateNewPlanViewModel,
    onBackClick: () -> Unit,
    pickUp: (SearchResult?, SearchResult?) -> Unit,
    dropOff: (SearchResult?, SearchResult?) -> Unit,
    onTimeClick: () -> Unit,
) {
    // Both sections collect the same view-model flow on their own, and collection pauses while the
    // lifecycle is below started, so each section recomposes with the latest state once the screen
    // is visible again.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // getNameForText needs a Context, so it is read once from the composition and shared by the
    // pick-up and drop-off rows.
    val context = LocalContext.current
    Column(modifier = modifier.background(BeColorScheme.surface)) {
        HeaderSection(
            modifier = Modifier.fillMaxWidth(),
            titleRes = R.string.create_new_plan_title,
            navigateUp = onBackClick
        )
        // The progress bar is given step 2, the step this section belongs to.
        CreateDailyCommuteProgress(currentStep = 2)
        // The click passes both current ends, not only the pick-up, so the place search gets the
        // other field too. Padding comes after clickable, so the padded area is part of the touch
        // target. A null pickup shows the placeholder string instead of a name.
        Label(
            modifier = Modifier
                .testTag("btn_change_pick_up")
                .fillMaxWidth()
                .clickable { pickUp(state.pickup, state.dropoff) }
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.pickup_location),
            infoText = state.pickup?.getNameForText(context) ?: stringResource(R.string.pickup_placeholder),
            isTruncated = true,
            showRightArrow = true,
        )
        // Each divider sits between two rows, so the last row has none below it.
        DividerCustom()
        // The drop-off row hands over the same pair in the same order (pickup, dropoff), so the
        // receiver tells the rows apart by which callback fires, not by the argument order.
        Label(
            modifier = Modifier
                .testTag("btn_change_drop_off")
                .fillMaxWidth()
                .clickable { dropOff(state.pickup, state.dropoff) }
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.drop_off_location),
            infoText = state.dropoff?.getNameForText(context) ?: stringResource(R.string.dropoff_placeholder),
            isTruncated = true,
            showRightArrow = true,
        )
        DividerCustom()
        // With no pick-up time yet, the row shows the time picker's label as a prompt instead of
        // an hour and minute.
        Label(
            modifier = Modifier
                .testTag("btn_change_time")
                .fillMaxWidth()
                .clickable { onTimeClick() }
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.time_picker_title),
            infoText = state.timePickup?.formatHourMinute() ?: stringResource(R.string.time_picker_label),
            isTruncated = true,
            showRightArrow = true,
        )
        DividerCustom()
        // This row has no test tag and no chevron, but it still calls onTimeClick, so it opens the
        // same editor as the time row. The text joins the two formatted dates with a spaced
        // hyphen, for example "A - B".
        Label(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onTimeClick() }
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.start_date_title),
            infoText = "${state.startDate.formatMillis()} - ${state.endDate.formatMillis()}",
            isTruncated = true,
        )
    }
}

/** The plan's messages, payment, promotion and the create button. */
@Composable
fun confirmSection(
    viewModel: CreateNewPlanViewModel,
    onCreatePlanClicked: () -> Unit,
    onPaymentMethodClicked: () -> Unit,
    onPromoClicked: () -> Unit,
    onAddMoreClicked: () -> Unit,
) {
    // This collects the flow apart from planInfoSection, so each section follows the state on its
    // own.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxWidth().background(BeColorScheme.surface)) {
        // Empty messages are dropped before any Text is made. With message1 "" and message2 "x",
        // one caption shows; with both empty, nothing shows and the row of options comes first.
        listOf(state.commutePlanMessage1, state.commutePlanMessage2)
            .filter { it.isNotEmpty() }
            .forEach { message ->
                Text(
                    modifier = Modifier.padding(horizontal = BeSpacing.horizontal, vertical = 4.dp),
                    text = message,
                    style = BeTypography.caption,
                    color = BeColorUsage.textSecondary
                )
            }
        // The three cells each have weight 1f, so they split the width equally after the two 8dp
        // gaps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clickable is applied after weight, so the whole third is the tap area, not just the
            // icon and text.
            Row(
                modifier = Modifier.weight(1f).testTag("btn_payment_method").clickable { onPaymentMethodClicked() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The logo is loaded only when the URL is neither null nor empty. Otherwise the
                // name stands alone.
                if (!state.paymentUrl.isNullOrEmpty()) {
                    AsyncImage(model = state.paymentUrl, contentDescription = null, modifier = Modifier.size(16.dp))
                }
                // A null paymentName becomes an empty string, so the cell can be blank but still
                // tappable.
                Text(
                    text = state.paymentName.orEmpty(),
                    style = BeTypography.label,
                    color = BeColorUsage.textPrimary,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.weight(1f).testTag("btn_promotion").clickable { onPromoClicked() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The icon appears only when promoIcon is set. A null promoTint falls back to
                // Color.Unspecified, which keeps the drawable's own colours.
                state.promoIcon?.let { icon ->
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        tint = state.promoTint ?: Color.Unspecified,
                        modifier = Modifier.size(12.dp)
                    )
                }
                // Without a promo title, the generic promotion label is shown.
                Text(
                    text = state.promoTitle ?: stringResource(R.string.label_promo),
                    style = BeTypography.label,
                    color = BeColorUsage.textPrimary,
                    maxLines = 1
                )
            }
            // This cell is a bare Text, so its tap area is the Text itself, stretched to its third
            // by the weight.
            Text(
                modifier = Modifier.weight(1f).testTag("btn_more_options").clickable { onAddMoreClicked() },
                text = stringResource(R.string.options_label),
                style = BeTypography.label,
                color = BeColorUsage.textPrimary,
                maxLines = 1
            )
        }
        // Modifier order shapes the button. The first padding is an outer margin, and clip comes
        // before background, so the fill is rounded. clickable comes after clip, so the touch area
        // leaves out the margin. The last padding of 12dp sets the height inside the fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical)
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorScheme.primary)
                .testTag("btn_create_plan")
                .clickable { onCreatePlanClicked() }
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label is centred by the Box's contentAlignment, whatever width the button has.
            Text(
                text = stringResource(R.string.create_plan_action),
                style = BeTypography.label,
                color = BeColorUsage.textPrimary
            )
        }
    }
}
