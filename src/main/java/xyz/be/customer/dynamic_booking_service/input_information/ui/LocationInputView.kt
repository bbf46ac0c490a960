/*
 * Draws a location field of the booking form: an optional header, the label with an optional
 * required mark, and a bordered field that shows the chosen address (name and address) or the
 * placeholder. Tapping the field calls onClick with this same component, so the place search is
 * opened by the caller.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The view only reads the component and keeps no state. A chosen place shows once the caller
 * supplies a component whose submitValue is set.
 */
@Composable
fun LocationInputView(
    location: InputInfoComponent.LocationInput,
    onClick: (InputInfoComponent.LocationInput) -> Unit
) {
    // The 8.dp spacing sits between the header, label row, field and help text. Any part left out
    // takes no gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // An empty headerLabel leaves out the header row entirely.
        if (location.headerLabel.isNotEmpty()) {
            Text(text = location.headerLabel, style = BeTypography.titleStyle, color = BeColorUsage.textPrimary)
        }
        Row {
            Text(text = location.label, style = BeTypography.labelStyle, color = BeColorUsage.textPrimary)
            // The " *" only marks the field as required. Nothing here checks that a required field
            // has a value.
            if (location.isRequired) {
                Text(text = " *", style = BeTypography.labelStyle, color = BeColorUsage.requiredMarkColor)
            }
        }
        // The border is drawn before clickable and the padding comes last. So the whole bordered
        // box, including its 12.dp inner padding, takes the tap, and the tap passes this same
        // component to onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, BeColorScheme.borderColor, RoundedCornerShape(8.dp))
                .clickable { onClick(location) }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn only for a non-empty iconUrl, with locationInputIconSkeleton shown
            // while it loads.
            if (location.iconUrl.isNotEmpty()) {
                SubcomposeAsyncImage(
                    model = location.iconUrl,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    loading = locationInputIconSkeleton
                )
            }
            val submitValue = location.submitValue
            // A null submitValue means nothing has been chosen yet, so the placeholder is shown on
            // one line.
            if (submitValue == null) {
                Text(
                    text = location.placeHolder,
                    style = BeTypography.bodyStyle,
                    color = BeColorUsage.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            } else {
                // weight(1f) gives the text column the width left after the icon, so long names
                // and addresses are cut at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    // An empty addressName falls back to displayValue. For example, addressName ""
                    // with displayValue "Home" shows "Home".
                    Text(
                        text = submitValue.addressName.ifEmpty { location.displayValue },
                        style = BeTypography.bodyStyle,
                        color = BeColorUsage.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // An empty address leaves the field a single line high.
                    if (submitValue.address.isNotEmpty()) {
                        Text(
                            text = submitValue.address,
                            style = BeTypography.captionStyle,
                            color = BeColorUsage.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // The help text goes below the bordered field, and only when it is non-empty.
        if (location.helpText.isNotEmpty()) {
            Text(text = location.helpText, style = BeTypography.captionStyle, color = BeColorUsage.textSecondary)
        }
    }
}
