/*
 * Draws one full-width row holding a label, a secondary text and a checkbox, all read from a
 * BounceItem.SelectAllItem. Checkbox taps go out through onItemCheck. The row keeps no state of
 * its own, so the caller must recompose it with an updated item for the box to change. Each child
 * exposes its test tag as a resource id for UI tests.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Used as dp for both the start and the end padding of the row.
 */
internal const val LEFT_SMALL_MARGIN = 16

/**
 * Used as dp for the gap between children and for the row's top padding.
 */
internal const val SMALL_MARGIN = 8

/**
 * Item row that allows the user to select all
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BounceSelectAllItem(
  item: BounceItem.SelectAllItem,
  onItemCheck: (Boolean) -> Unit,
) {
  // Padding is 16dp at start and end, 8dp on top and zero at the bottom. Children are centred
  // vertically and spaced 8dp apart.
  Row(
    horizontalArrangement = Arrangement.spacedBy(SMALL_MARGIN.dp),
    verticalAlignment = Alignment.CenterVertically,
    modifier =
      Modifier
        .fillMaxWidth()
        .background(BeColorUsage.backgroundColor())
        .padding(
          start = LEFT_SMALL_MARGIN.dp,
          top = SMALL_MARGIN.dp,
          end = LEFT_SMALL_MARGIN.dp,
          bottom = 0.dp
        )
  ) {
    // weight(1f) gives this label all the width left after the unweighted text and the 24dp
    // checkbox. Past two lines it ends in an ellipsis. The -1dp offset moves it up when drawn
    // without changing layout.
    Text(
      text = item.selectAllText,
      style = BeTypography.primaryTextStyle(),
      color = BeColorUsage.primaryTextColor(),
      maxLines = 2,
      overflow = TextOverflow.Ellipsis,
      modifier =
        Modifier
          .weight(1f)
          .offset(0.dp, (-1).dp)
          .semantics {
            // testTagsAsResourceId lets tests that match on resource ids see the testTag below.
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/select_all_text")
    )

    // This text has no weight, so it keeps its natural width and is measured before the weighted
    // label.
    Text(
      text = item.allText,
      style = BeTypography.secondaryTextStyle(),
      color = BeColorUsage.secondaryTextColor(),
      modifier =
        Modifier
          .offset(0.dp, (-1).dp)
          .semantics {
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/all_text")
    )

    // The checkmark uses the background colour, so a checked box shows a background-coloured tick
    // on an accent-coloured fill.
    val checkboxColors =
      CheckboxDefaults.colors(
        checkedColor = BeColorUsage.accentColor(),
        uncheckedColor = BeColorUsage.uncheckedColor(),
        checkmarkColor = BeColorUsage.backgroundColor()
      )
    // The checked state comes only from item.isSelected. The new value is handed to onItemCheck,
    // and the box redraws only when a changed item arrives.
    Checkbox(
      colors = checkboxColors,
      checked = item.isSelected,
      onCheckedChange = onItemCheck,
      modifier =
        Modifier
          .width(24.dp)
          .height(24.dp)
          .semantics {
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/checkbox_all")
    )
  }
}
