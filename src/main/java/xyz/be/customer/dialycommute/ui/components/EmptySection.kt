/*
 * Shows a centered empty state for a plan list, made of an icon, a title and one primary button,
 * with the texts taken from string resources according to a numeric type. A when block assigns
 * every local once for the given type. Those values then feed the button state and the column
 * layout. The click handler passes the same type back, so one callback can serve every variant.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun EmptyPlansSection(
    modifier: Modifier,
    type: Int = 0, // 0 = aktif, 1 = tempoff, 2 = selesai
    onClick: (Int) -> Unit
) {
    // These are declared without initial values, so Kotlin's definite-assignment rule forces every
    // when branch to set all four before use, or the code does not compile.
    val title: String
    val desc: String
    val ctaText: String
    val drawableRes: Int

    // Each branch picks one family of strings, for example type 1 yields tempoff_title and
    // tempoff_label_button.
    when (type) {
        0 -> {
            title = stringResource(id = R.string.ongoing_title)
            desc = stringResource(id = R.string.ongoing_desc)
            ctaText = stringResource(id = R.string.ongoing_label_button)
            drawableRes = R.drawable.be_ics_picon_user_interface_calendar_date_3_24
        }
        1 -> {
            title = stringResource(id = R.string.tempoff_title)
            desc = stringResource(id = R.string.tempoff_desc)
            ctaText = stringResource(id = R.string.tempoff_label_button)
            drawableRes = R.drawable.be_ics_picon_user_interface_calendar_date_3_24
        }
        2 -> {
            title = stringResource(id = R.string.finish_title)
            desc = stringResource(id = R.string.finish_desc)
            ctaText = stringResource(id = R.string.finish_label_button)
            drawableRes = R.drawable.be_ics_picon_user_interface_calendar_date_3_24
        }
        else -> {
            // Any type outside 0 to 2, such as -1 or 3, lands here, leaving the title and button
            // label as empty strings while the icon is still drawn.
            title = ""
            desc = ""
            ctaText = ""
            drawableRes = R.drawable.be_ics_picon_user_interface_calendar_date_3_24
        }
    }

    // This is rebuilt on every recomposition with the label from the chosen branch, and it is a
    // fixed-width, medium, default-state primary button.
    val uiState = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FIXED,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = ctaText
    )

    // Only the caller's modifier goes on the column, while the children use fresh Modifier
    // instances.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ikon
        Icon(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = BeColorUsage.iconColor
        )

        // judul
        Text(
            text = title,
            style = BeTypography.titleStyle,
            textAlign = TextAlign.Center,
            color = BeColorUsage.titleColor,
            modifier = Modifier.padding(top = BeSpacing.sectionSpacing, bottom = BeSpacing.sectionSpacing)
        )

        // Keyed on type and onClick, remember keeps the same lambda across recompositions until
        // either changes, giving BeButton a stable handler, so with type 2 a tap calls onClick(2).
        val onButtonClick: () -> Unit = remember(type, onClick) { { onClick(type) } }
        // tombol
        BeButton(
            uiState = uiState,
            onClick = onButtonClick
        )
    }
}
