/*
 * Builds a form screen from view-model state, where every field is read-only on screen and only
 * reports taps. DynamicBookingEditInfoScreen collects the view model's uiState and hands each
 * snapshot to ContentView. ContentView stacks a title bar, a scrolling list and a confirm bar.
 * Each InputInfoComponent in the list is sent by subtype to its own row composable, and that row
 * returns the component object it was given through a callback. Editing, uploading and confirming
 * therefore all happen in the caller, which must push new values back through the view model
 * before this screen shows them. A LoadingView overlay is drawn over everything while isLoading is
 * true.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.input_information.uistate.EditInfoContent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.EditInfoScreenUiState
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingEditInfoViewModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Draws a 1dp divider above a full-width confirm button labelled with content.btnText. A tap
 * anywhere on the rounded button fill calls onClick, with no ripple or pressed-state feedback.
 */
@Composable
private fun BottomAction(content: EditInfoContent, onClick: () -> Unit){
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.dividerColor)
        )
        // remember keeps one interaction source across recompositions. Passing it together with
        // indication = null is what turns off the press feedback on the button.
        val interaction = remember {
            MutableInteractionSource()
        }
        // The order of the modifiers shapes the button. The first background paints the outer
        // 16/12dp margin in the page colour. Padding then insets the clip, so the button colour
        // and the clickable area cover only the inner rounded region. The last padding spaces the
        // text inside the button. If clickable were moved above the first padding, the margin
        // around the button would become tappable as well.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.backgroundColor)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.buttonColor)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = onClick
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // With maxLines = 1 and Ellipsis, a long btnText is cut off with an ellipsis and never
            // makes the bar taller. The -1dp offset moves the drawn text up without changing its
            // measured size, so the layout around it stays the same.
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = content.btnText,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }
    }
}

/**
 * Lays out the title bar, the component list and the confirm bar in one full-screen Column. Every
 * callback is passed through unchanged, so this composable holds no state of its own.
 */
@Composable
private fun ContentView(state: EditInfoScreenUiState, onBackClick: () -> Unit, onComponentClick: (InputInfoComponent) -> Unit, onRemoveImageClick: (InputInfoComponent.ImageUploader) -> Unit, onConfirmClick: () -> Unit) {
    // A null content returns before anything is drawn. Only the parent's background box remains,
    // plus the loading overlay if isLoading is set.
    val content = state.content ?: return
    // An empty component list also returns early. The title bar with its back icon and the confirm
    // bar are then not shown either.
    if(content.components.isEmpty()){
        return
    }
    Column(modifier = Modifier
        .fillMaxSize()
        .background(BeColorUsage.backgroundColor)) {
        TopAction(content, onBackClick)
        // weight(1f) gives the list all the height left after TopAction and BottomAction are
        // measured. The list scrolls inside that space while both bars stay fixed on screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // No key is supplied, so list items are identified by position. Each subtype is drawn
            // by its own composable. Only ImageUploader also receives the removal callback.
            items(content.components) { component ->
                when(component){
                    is InputInfoComponent.DatePicker -> DatePicker(component, onComponentClick)
                    is InputInfoComponent.DateTimePicker -> DateTimePicker(component, onComponentClick)
                    is InputInfoComponent.ImageUploader -> ImageUploader(component, onComponentClick, onRemoveImageClick)
                    is InputInfoComponent.MultipleSelection -> MultipleSelection(component, onComponentClick)
                    is InputInfoComponent.SingleSelection -> SingleSelection(component, onComponentClick)
                    is InputInfoComponent.TextInput -> TextInput(component, onComponentClick)
                    is InputInfoComponent.TimePicker -> TimePicker(component, onComponentClick)
                    else -> {}
                }
            }
        }
        // Placed after the weighted list, so it always sits at the bottom of the screen.
        BottomAction(content, onConfirmClick)
    }
}

/**
 * Draws a picker row: an optional header, a label with an optional required mark, a bordered field
 * and an optional help text. Tapping the field calls onClick with this same picker, so any
 * date-selection UI is opened by the caller. The row shows whatever displayValue it is given and
 * does no formatting of its own.
 */
@Composable
internal fun DatePicker(picker: InputInfoComponent.DatePicker, onClick: (InputInfoComponent.DatePicker) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Each optional text is skipped when its string is empty. The Column's 8dp spacing is
        // applied only between children that are actually drawn.
        if(picker.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        // The required asterisk is inside this block. If label is empty, no asterisk appears even
        // when isRequired is true.
        if(picker.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = picker.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(picker.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // Clipping comes before background and border, so the fill and the outline share the same
        // 8dp rounded shape. clickableDebounce sits before the inner padding, so the whole padded
        // field reacts to a tap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({
                    // The caller receives the picker exactly as it was passed into this
                    // composable, carrying its current values.
                    onClick.invoke(picker)
                })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon slot exists only when iconUrl is non-empty. loading = {} draws nothing
            // while the image loads, so the fixed 24x24dp space stays blank until it arrives.
            if(picker.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = picker.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            // weight(1F) gives the text the width between the icon and the arrow, which keeps the
            // arrow at the right edge. For example, with displayValue "" and placeHolder "Pick a
            // date", the row shows "Pick a date" in the placeholder colour. Once displayValue is
            // non-empty, the value is shown in the primary text colour.
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = picker.displayValue.ifEmpty { picker.placeHolder },
                color = if(picker.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.iconColor
            )
        }

        // The help text has no maxLines, so it can wrap over several lines rather than being cut
        // to one.
        if(picker.helpText.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.helpText,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Same layout and callback flow as DatePicker, but typed for DateTimePicker. A visual change to
 * one picker row has to be copied to each of the near-identical row composables in this file.
 */
@Composable
internal fun DateTimePicker(picker: InputInfoComponent.DateTimePicker, onClick: (InputInfoComponent.DateTimePicker) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(picker.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        // As in the other rows, the asterisk is shown only when label is non-empty.
        if(picker.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = picker.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(picker.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // The same clip, background, border and clickable order as the other fields, so the tap
        // area covers the padded, rounded field.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({
                    onClick.invoke(picker)
                })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(picker.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = picker.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            // Shows displayValue when it has text and placeHolder otherwise. The colour follows
            // the same emptiness test, so the text and its colour always agree.
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = picker.displayValue.ifEmpty { picker.placeHolder },
                color = if(picker.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.iconColor
            )
        }

        if(picker.helpText.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.helpText,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Public entry point. The four callbacks are passed unchanged to ContentView. The view model is
 * only read here and never called.
 */
@Composable
fun DynamicBookingEditInfoScreen(
    viewModel: DynamicBookingEditInfoViewModel,
    onBackClick: () -> Unit,
    onComponentClick: (InputInfoComponent) -> Unit,
    onRemoveImageClick: (InputInfoComponent.ImageUploader) -> Unit,
    onConfirmClick: () -> Unit
) {
    // Collection follows the lifecycle: it runs while the lifecycle is at least STARTED and stops
    // below that. Reading uiState.value in this body causes a recomposition on each new state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier.fillMaxSize().background(BeColorUsage.backgroundColor),
        contentAlignment = Alignment.TopStart) {
        // ContentView is composed even while loading, so the form stays in place behind the
        // overlay rather than being removed and rebuilt.
        ContentView(uiState.value, onBackClick, onComponentClick, onRemoveImageClick, onConfirmClick)
        // Composed last inside the Box, so the overlay is drawn above ContentView and covers the
        // whole screen.
        if(uiState.value.isLoading){
            LoadingView()
        }
    }
}

/**
 * Draws an image slot that shows either a preview of submitValue.imageUrl or an empty add-image
 * tile. Compared with the other rows, helpText sits beside the required asterisk at the top, and
 * label is shown as a caption under the image.
 */
@Composable
internal fun ImageUploader(
    uploader: InputInfoComponent.ImageUploader,
    onClick: (InputInfoComponent.ImageUploader) -> Unit,
    onRemoveClick: (InputInfoComponent.ImageUploader) -> Unit
) {
    // submitValue may be null. The image address is read from its imageUrl property.
    val imageUrl = uploader.submitValue

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(uploader.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = uploader.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        // Here the asterisk depends on helpText being non-empty, not on label.
        if(uploader.helpText.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = uploader.helpText,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(uploader.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // A preview appears only when submitValue is non-null and its imageUrl is non-empty. For
        // example, a submitValue whose imageUrl is "" falls through to the empty tile.
        if (imageUrl != null && imageUrl.imageUrl.isNotEmpty()) {
            // Both branches use a 184dp height, so the row height does not change when an image is
            // added or removed. Tapping the preview outside the close button calls onClick, the
            // same callback as the empty tile.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(184.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.backgroundColor)
                    .border(
                        width = 1.dp,
                        color = BeColorScheme.borderColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickableDebounce({ onClick.invoke(uploader) })

            ) {
                // ContentScale.Crop fills the whole tile. The parent's clip keeps the image inside
                // the rounded corners.
                AsyncImage(
                    model = imageUrl.imageUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { },
                    contentScale = ContentScale.Crop
                )

                AsyncImage(
                    model = imageUrl.imageUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                )

                // Composed after the images, so the close button is drawn on top of them, 12dp in
                // from the top-right corner.
                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.TopEnd)
                ) {
                    // The elevated 24dp card gives the close icon a raised background so it stays
                    // visible over the image.
                    Card(
                        shape = RoundedCornerShape(6.dp),
                        backgroundColor = BeColorUsage.backgroundColor,
                        elevation = 6.dp,
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                    ) {
                        // The close icon has its own clickable, so a tap on it is handled by
                        // onRemoveClick and does not reach the tile's clickable. A tap anywhere
                        // else on the tile still calls onClick.
                        val interaction = remember {
                            MutableInteractionSource()
                        }
                        Icon(
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            tint = BeColorUsage.iconColor,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable(
                                    interactionSource = interaction,
                                    indication = null
                                ) { onRemoveClick.invoke(uploader) }
                        )
                    }
                }
            }
        }
        else{
            // Shown when there is no usable image address. A tap reports the same uploader through
            // onClick as a tap on the preview does.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(184.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.backgroundColor)
                    .clickableDebounce({ onClick.invoke(uploader) })
                    .drawBehind { }

            ) {
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_add_image24),
                    contentDescription = "",
                    tint = BeColorUsage.iconColor,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                )
            }
        }

        // The label is drawn as a caption below the image area, and it has no line limit.
        if(uploader.label.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = uploader.label,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Fills its parent with the overlay colour and centres an indeterminate 40dp spinner with a 4dp
 * stroke. No progress value is passed, so the spinner animates until isLoading becomes false and
 * the overlay is removed.
 */
@Composable
private fun LoadingView(){
    // Kept across recompositions. Used with indication = null, so taps swallowed by the overlay
    // show no feedback.
    val interaction = remember {
        MutableInteractionSource()
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(BeColorUsage.overlayColor)
        // swallows taps so the content underneath stays untouchable while loading
        .clickable(
            interactionSource = interaction,
            indication = null
        ) {}
        ,
        contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            color = BeColorScheme.loadingColor,
            strokeWidth = 4.dp
        )
    }
}

/**
 * Same row layout as the pickers. The field shows displayValue as one ellipsised line, so any
 * joining of the chosen options into text happens before the state reaches this composable. A tap
 * calls onClick with this selection.
 */
@Composable
internal fun MultipleSelection(selection: InputInfoComponent.MultipleSelection, onClick: (InputInfoComponent.MultipleSelection) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(selection.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = selection.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        if(selection.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = selection.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(selection.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // The field's modifier order matches the other rows: clip, fill, border, tap handling,
        // then inner padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({ onClick.invoke(selection) })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(selection.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = selection.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            // Shows placeHolder in the placeholder colour while displayValue is empty.
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = selection.displayValue.ifEmpty { selection.placeHolder },
                color = if(selection.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.iconColor
            )
        }

        if(selection.helpText.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = selection.helpText,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Identical in layout to MultipleSelection, but typed for SingleSelection, so the caller can tell
 * the two kinds apart in onComponentClick.
 */
@Composable
internal fun SingleSelection(selection: InputInfoComponent.SingleSelection, onClick: (InputInfoComponent.SingleSelection) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(selection.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = selection.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        if(selection.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = selection.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(selection.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // Tapping anywhere in the padded, rounded field calls onClick with this selection.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({ onClick.invoke(selection) })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(selection.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = selection.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = selection.displayValue.ifEmpty { selection.placeHolder },
                color = if(selection.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.iconColor
            )
        }

        if(selection.helpText.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = selection.helpText,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Draws a text field as a read-only row. There is no text editing here: a tap calls onClick, and
 * new text appears only when a later state carries a new displayValue. Unlike the picker rows,
 * there is no trailing arrow icon.
 */
@Composable
internal fun TextInput(input: InputInfoComponent.TextInput, onClick: (InputInfoComponent.TextInput) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(input.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = input.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        if(input.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = input.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(input.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // Same bordered, tappable field as the other rows, with the icon and the text only.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({ onClick.invoke(input) })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(input.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = input.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = input.displayValue.ifEmpty { input.placeHolder },
                color = if(input.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
        }

        // A bottom row that holds the help text on the left and an optional character counter on
        // the right, aligned to the top so wrapped help text does not push the counter down.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            if(input.helpText.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .weight(1F)
                        .offset(y = (-1).dp),
                    text = input.helpText,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    style = BeTypography.captionStyle
                )
            }
            else{
                // With no help text, this weighted spacer still takes the free width, which keeps
                // the counter pushed to the right edge.
                Spacer(modifier = Modifier.weight(1F))
            }

            // The counter appears only when inputMaxLength is positive. It counts displayValue,
            // not the placeholder. For example, displayValue "Hello" with inputMaxLength 50 shows
            // "5/50", and an empty value shows "0/50".
            if(input.inputMaxLength > 0) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = "${input.displayValue.length}/${input.inputMaxLength}",
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    style = BeTypography.captionStyle
                )
            }
        }
    }
}

/**
 * Same layout and callback flow as DatePicker, but typed for TimePicker. The caller receives the
 * picker in onClick and supplies its displayValue.
 */
@Composable
internal fun TimePicker(picker: InputInfoComponent.TimePicker, onClick: (InputInfoComponent.TimePicker) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        if(picker.headerLabel.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.headerLabel,
                color = BeColorUsage.textPrimaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelStyle
            )
        }

        if(picker.label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = picker.label,
                    color = BeColorUsage.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.bodyStyle
                )

                if(picker.isRequired) {
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = "*",
                        color = BeColorUsage.requiredMarkColor,
                        style = BeTypography.bodyStyle
                    )
                }
            }
        }

        // The field is tappable across its whole padded area and reports this picker unchanged.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.backgroundColor)
                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp))
                .clickableDebounce({ onClick.invoke(picker) })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(picker.iconUrl.isNotEmpty()){
                SubcomposeAsyncImage(
                    model = picker.iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    loading = {}
                )
            }
            // Falls back to placeHolder, in the placeholder colour, until displayValue has text.
            Text(
                modifier = Modifier
                    .weight(1F)
                    .offset(y = (-1).dp),
                text = picker.displayValue.ifEmpty { picker.placeHolder },
                color = if(picker.displayValue.isNotEmpty()) BeColorUsage.textPrimaryColor else BeColorUsage.placeholderColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle
            )
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.iconColor
            )
        }

        if(picker.helpText.isNotEmpty()) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = picker.helpText,
                color = BeColorUsage.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionStyle
            )
        }
    }
}

/**
 * Draws the title bar below the status bar: a back icon and content.title. The bar's background
 * extends up behind the status bar, while its content starts below it.
 */
@Composable
private fun TopAction(content: EditInfoContent, onBackClick: () -> Unit) {
    val density = LocalDensity.current
    // The status-bar top inset is read in pixels and converted to dp with the current density. For
    // example, a 24dp inset gives a top padding of 16 + 24 = 40dp.
    val statusBarHeight = with(density) {
        WindowInsets.statusBars.getTop(density).toDp()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor)
            .padding(
                start = 16.dp,
                top = 16.dp + statusBarHeight,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Kept across recompositions. With indication = null, the back icon shows no ripple when
        // tapped.
        val interaction = remember {
            MutableInteractionSource()
        }
        // The fully qualified material3 name is needed because the material Icon and Text are
        // imported by their short names in this file.
        androidx.compose.material3.Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = onBackClick
                ),
            tint = BeColorUsage.iconColor
        )
        // weight(1F) gives the title all the width after the icon and the 12dp gap. With no
        // maxLines, a long title wraps onto more lines and makes the bar taller.
        androidx.compose.material3.Text(
            modifier = Modifier
                .weight(1F)
                .offset(y = (-1).dp),
            text = content.title,
            color = BeColorUsage.textPrimaryColor,
            style = BeTypography.titleStyle
        )
    }
}
