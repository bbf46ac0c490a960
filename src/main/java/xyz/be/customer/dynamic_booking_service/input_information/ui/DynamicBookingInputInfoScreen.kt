/*
 * The input form of a dynamic booking service: a title bar with a close icon and, when the
 * service has one, a link to its introduction; the two booking steps; the description; the form's
 * fields (locations, texts, selections, dates and times, photos) in one scrolling list; and the
 * confirm bar. Each field reports a tap with itself, so the sheets and pickers are opened by the
 * caller; a photo field also reports a retry of its upload. While the view model is loading, an
 * overlay covers the form.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoContent
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingInputInfoViewModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The screen keeps no state of its own. It draws only what the view model's uiStateFlow holds and
 * sends every tap out through the callbacks. onUploadImageClick is reached only through the retry
 * callback given to ContentViewItemsContent, and only for ImageUploader components.
 */
@Composable
fun DynamicBookingInputInfoScreen(
    viewModel: DynamicBookingInputInfoViewModel,
    onCloseClick: () -> Unit,
    onComponentClick: (InputInfoComponent) -> Unit,
    onUploadImageClick: (InputInfoComponent.ImageUploader) -> Unit,
    onConfirmClick: () -> Unit,
    onInfoClick: () -> Unit,
) {
    // collectAsStateWithLifecycle gathers new states only while the lifecycle is active enough,
    // which by default means started, so updates pause while the screen is in the background. Each
    // read of uiState.value below recomposes when a new state arrives.
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    Box(
        modifier = Modifier.fillMaxSize().background(BeColorUsage.backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // content is read once into a local so the null check smart-casts inside the block. While
        // it is null, only the background and, if loading, the overlay are drawn.
        val content = uiState.value.content
        if (content != null) {
            // The top bar and the steps take their natural height, and the LazyColumn's weight(1f)
            // takes the rest. This keeps ConfirmBar fixed at the bottom instead of scrolling away
            // with the fields.
            Column(modifier = Modifier.fillMaxSize()) {
                TopBar(content, onCloseClick, onInfoClick)
                Steps(content)
                // itemContent is built from the same components list that the items block below
                // indexes, so an index names the same component in both. The trailing lambda
                // passes on only ImageUploader components, so any other kind reported through it
                // is dropped.
                val itemContent = ContentViewItemsContent(
                    content.components,
                    onComponentClick,
                ) { component ->
                    if (component is InputInfoComponent.ImageUploader) onUploadImageClick(component)
                }
                // The padding comes after weight, so it insets the list's content inside its own
                // bounds. spacedBy puts 16.dp between the description and each field.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // An empty description adds no item at all, so no 16.dp gap is left above the
                    // first field.
                    if (content.description.isNotEmpty()) {
                        item {
                            Text(
                                text = content.description,
                                style = BeTypography.bodyStyle,
                                color = BeColorUsage.textSecondary
                            )
                        }
                    }
                    // Items are identified only by position. A location field is drawn directly
                    // with LocationInputView. Every other kind goes through itemContent, which is
                    // called with this item scope as receiver and the index.
                    items(content.components.size) { index ->
                        val component = content.components[index]
                        if (component is InputInfoComponent.LocationInput) {
                            LocationInputView(component, onComponentClick)
                        } else {
                            itemContent(this, index)
                        }
                    }
                }
                // The confirm bar sits outside the LazyColumn, so it stays visible however far the
                // fields are scrolled.
                ConfirmBar(content, onConfirmClick)
            }
        }
        // Because the overlay is checked apart from content, it also shows while content is null.
        // Being drawn last in the Box puts it above the form.
        if (uiState.value.isLoading) {
            LoadingOverlay()
        }
    }
}

@Composable
private fun TopBar(content: InputInfoContent, onCloseClick: () -> Unit, onInfoClick: () -> Unit) {
    // The status bar's top inset is read in pixels and converted to dp, then added to the 16.dp
    // top padding so the row clears the status bar. For example, a 96 px inset at density 3 gives
    // 32.dp, so the top padding becomes 48.dp.
    val density = LocalDensity.current
    val statusBarHeight = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor)
            .padding(start = 16.dp, top = 16.dp + statusBarHeight, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the close icon calls onCloseClick straight away, without asking the view model.
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close24),
            contentDescription = "",
            modifier = Modifier.size(24.dp).clickable(onClick = onCloseClick),
            tint = BeColorUsage.iconColor
        )
        // weight(1f) lets the title fill the space between the close icon and the optional link,
        // which pushes the link to the end. The title's color comes from the content, not the
        // theme.
        Text(
            modifier = Modifier.weight(1f),
            text = content.title,
            color = content.navBarTextColor,
            style = BeTypography.titleStyle
        )
        // Without shouldShowInfo, the title runs to the end of the row.
        if (content.shouldShowInfo) {
            Text(
                modifier = Modifier.clickable(onClick = onInfoClick),
                text = content.btnShowInfoText,
                color = BeColorUsage.textLink,
                style = BeTypography.labelStyle
            )
        }
    }
}

/**
 * The booking's two steps; this screen is the first, so it is the highlighted one.
 */
@Composable
private fun Steps(content: InputInfoContent) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surface)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = content.stepInputText, style = BeTypography.labelStyle, color = BeColorUsage.textPrimary)
        // The weighted 1.dp-high Spacer is the line joining the two step labels. It fills whatever
        // width the labels leave.
        Spacer(modifier = Modifier.weight(1f).height(1.dp).background(BeColorScheme.borderColor))
        Text(text = content.stepConfirmText, style = BeTypography.labelStyle, color = BeColorUsage.textSecondary)
    }
}

/**
 * Nothing here looks at the fields' values. A tap calls onConfirmClick whatever the form holds.
 */
@Composable
private fun ConfirmBar(content: InputInfoContent, onConfirmClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    // Modifier order matters here. The first padding leaves a margin on the background color. Then
    // clip and the button color draw the rounded button inside that margin. clickable comes after
    // clip, so only the rounded area takes taps. The last padding insets the label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.buttonColor)
            .clickable(interactionSource = interaction, indication = null, onClick = onConfirmClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // A btnText longer than one line is cut with an ellipsis.
        Text(
            text = content.btnText,
            color = BeColorUsage.textPrimaryColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = BeTypography.labelStyle
        )
    }
}

/**
 * Covers the form and swallows its taps while the view model is loading.
 */
@Composable
private fun LoadingOverlay() {
    val interaction = remember { MutableInteractionSource() }
    // With indication null, a tap on the overlay shows no ripple, and the form gives no sign that
    // it was tapped.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.overlayColor)
            .clickable(interactionSource = interaction, indication = null, onClick = LoadingViewLambda),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the 40.dp spinner turns without end until isLoading is
        // false.
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = BeColorScheme.loadingColor,
            strokeWidth = 4.dp
        )
    }
}
