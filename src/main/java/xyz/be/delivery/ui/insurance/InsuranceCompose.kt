/*
 * Draws a list of insurance packages from a view model. InsuranceScreen collects the processed
 * package list and the selected package id as Compose state, so a new value from either source
 * redraws the screen. Each package is drawn by InsurancePackageItem, which holds no state and only
 * reports taps back through callbacks. The selection lives in the view model, and a row shows as
 * selected when its packageId equals the collected id. The remove link clears the selection
 * through the view model.
 */
package xyz.be.delivery.ui.insurance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.input.BeRichTextUtilV2
import xyz.be.core.ui.core.ui.v3.foundation.radiobutton.BeRadioButton
import xyz.be.core.ui.core.ui.v3.foundation.radiobutton.RadioButtonDefaults
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun InsuranceScreen(viewModel: InsuranceViewModel) {
    // Both values are read through delegated state, so this composable recomposes whenever the
    // view model emits a new list or selection.
    val packages by viewModel.processedPackages.collectAsState()
    val selectedId by viewModel.selectedIdState.collectAsState()

    Column(
        modifier = Modifier
            .background(BeColorUsage.screenBackground)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header: Title and Remove
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.insurance_option_title),
                style = BeTypography.title
            )

            // A null id means no package is selected, so the remove link is shown only while some
            // package is chosen.
            if (selectedId != null) {
                Text(
                    text = stringResource(R.string.insurance_option_remove),
                    style = BeTypography.body,
                    color = BeColorUsage.textLink,
                    modifier = Modifier.clickable { viewModel.requestUnselect() }
                )
            }
        }

        // Leaves a gap between the header row and the divider below it.
        Spacer(modifier = Modifier.height(12.dp))

        // Colored Line 1
        Spacer(
            modifier = Modifier
                .background(BeColorScheme.divider)
                .fillMaxWidth()
                .height(1.dp)
        )

        // List
        packages.forEach { pkg ->
            InsurancePackageItem(
                pkg = pkg,
                isSelected = (selectedId == pkg.packageId),
                onSelect = { viewModel.selectInsuranceOption(pkg.packageId) },
                onBenefitClick = { viewModel.openBenefit(pkg) }
            )
            // Added after every item, including the last, so the list always ends with a 12dp gap.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

@Composable
private fun InsurancePackageItem(
    pkg: ProcessedInsurancePackage,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onBenefitClick: (ProcessedInsurancePackage) -> Unit
) {
    // The whole item is clickable, so a tap anywhere on it selects the package. The detail link
    // below has its own clickable, which takes taps on the link itself.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onSelect() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name all width the radio button does not need, which pushes the
            // button to the end of the row.
            Text(
                text = pkg.packageName,
                style = BeTypography.body,
                color = BeColorUsage.textPrimary,
                modifier = Modifier.weight(1f)
            )
            // The button and the item's clickable both call the same onSelect, so either tap runs
            // the same selection path in the view model.
            BeRadioButton(
                selected = isSelected,
                onClick = onSelect,
                colors = RadioButtonDefaults.colors(
                    BeColorUsage.radioSelected,
                    BeColorUsage.radioUnselected
                )
            )
        }

        // The description goes through BeRichTextUtilV2.convert with a secondary-colored span
        // style. The outer caption style sets the base text style and color.
        Text(
            text = BeRichTextUtilV2.convert(
                pkg.processedDescription,
                BeTypography.descriptionSpan.copy(color = BeColorUsage.textSecondary).toSpanStyle()
            ),
            style = BeTypography.caption.copy(color = BeColorUsage.textSecondary)
        )

        // Detail and Price Row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(
                    R.string.insurance_option_item_detail
                ),
                style = BeTypography.body,
                modifier = Modifier.clickable { onBenefitClick(pkg) },
                color = BeColorUsage.textLink
            )
            // The weighted spacer takes the free width, so the detail link stays at the start and
            // the price sits at the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            // Builds the price in two parts. The formatted fee uses the highlight span and price
            // color. The text that follows has no span of its own, so it takes the Text's caption
            // style and secondary color.
            val priceText = buildAnnotatedString {
                withStyle(
                    style = BeTypography.priceHighlight.toSpanStyle().copy(color = BeColorUsage.textPrice)
                ) {
                    // totalFee is formatted through Utils.formatPrice before it is appended.
                    append(Utils.formatPrice(pkg.totalFee))
                }
                append(
                    "/ ${
                        stringResource(
                            R.string.options_screen_insurance_item_stop
                        )
                    }"
                )
            }
            Text(
                text = priceText,
                style = BeTypography.caption,
                color = BeColorUsage.textSecondary
            )
        }
        // Line Between Items
        Spacer(
            modifier = Modifier
                .padding(top = 12.dp)
                .background(BeColorScheme.divider)
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
