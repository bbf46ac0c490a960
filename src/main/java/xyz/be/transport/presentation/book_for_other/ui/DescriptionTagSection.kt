/*
 * Shows a card of tappable description tags in a wrapping row, plus a read-only input field
 * beneath them that appears only when a selected tag carries a description. DescriptionTagSection
 * owns the field's text as local state, and each TagItem writes into that state while it is
 * composed: a selected tag writes its own descInputFieldValue, and an unselected tag writes an
 * empty string only when no tag is selected. Taps never change selection here. A tag tap calls
 * onItemClicked with the tag id, or onInputFieldClicked for the "another" tag. A tap on the field
 * also calls onInputFieldClicked, so the caller updates tags and the UI recomposes from the new
 * list.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DescriptionTagSection(
    tags: List<BookForOtherUiState.DescriptionTag>, onItemClicked: (tagId: String) -> Unit, onInputFieldClicked: (value: String) -> Unit
) {
    // Holds the text shown in the input field. It survives recomposition, and TagItem writes it
    // while composing (the selected tag, or every tag when none is selected), so it is never
    // edited by typing.
    val inputValue = remember { mutableStateOf("") }

    fun getInputValue() = inputValue.value
    fun setInputValue(value: String) {
        inputValue.value = value
    }

    Column(
        modifier = Modifier
            .background(BeColorUsage.background)
            .padding(16.dp)
            .background(BeColorScheme.containerBackground, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.riders_tag_description),
            color = BeColorUsage.textPrimary,
            style = BeTypography.bodyMedium
        )
        FlowRow(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start)) {
            // Tags are composed in list order. Selected tags write inputValue, so the last selected
            // tag decides the result; unselected tags write "" only when no tag is selected.
            tags.forEach { tag ->
                TagItem(tag = tag, onDescriptionChange = { if (tag.isSelected || tags.none { t -> t.isSelected }) setInputValue(it) }) {
                    // The "another" tag opens the free-text input instead of selecting the tag
                    if (tag.id == "another") {
                        // Passes the tag's current free text so the caller can pre-fill the editor
                        // with it.
                        onInputFieldClicked(tag.descInputFieldValue)
                    } else {
                        onItemClicked(tag.id)
                    }
                }
            }
        }
        // The divider and field exist only while the last written value is non-empty, so an empty
        // description shows just the tags.
        if (getInputValue().isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(BeColorScheme.neutralBorder)
            )
            // The Box stacks the overlay Spacer on top of the field, and matchParentSize sizes the
            // overlay to the field without changing the Box's own size.
            Box(contentAlignment = Alignment.TopStart) {
                BeInputField(
                    uiState = InputFieldUiState(
                        value = getInputValue(),
                        placeholder = stringResource(R.string.riders_input_description_input_hint),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
                        testTag = "edtRiderDescription"

                    ),
                    label = { Text(text = stringResource(R.string.riders_input_description_label)) },
                )
                // Overlay over the field so a click opens the input instead of editing in place
                Spacer(modifier = Modifier
                    .padding(top = 28.dp)
                    .matchParentSize()
                    .clickableDebounce(onClick = {
                        onInputFieldClicked(getInputValue())
                    }))
            }
        }
    }
}

@Composable
private fun TagIcon(iconUrl: String) {
    // Loads the icon from a URL into a 24dp circle, cropped to fill. A spinner shows while it
    // loads, and a plain neutral-colored box shows if loading fails.
    SubcomposeAsyncImage(
        model = iconUrl,
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape),
        loading = { CircularProgressIndicator() },
        error = { Box(modifier = Modifier.fillMaxSize().background(BeColorScheme.neutralBorder)) },
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun TagItem(tag: BookForOtherUiState.DescriptionTag, onDescriptionChange: (tag: String) -> Unit, onClick: () -> Unit) {
    // The border colour is the only visual difference in the chip body between selected and
    // unselected tags.
    val borderColor = if (tag.isSelected) BeColorScheme.selectedBorder else BeColorScheme.neutralBorder
    // The whole tag, badge included, is one debounced click target that runs the onClick passed in
    // by DescriptionTagSection.
    Box(modifier = Modifier.clickableDebounce(onClick = onClick), contentAlignment = Alignment.TopStart) {
        // The top padding of 8dp leaves space above the chip so the check badge, which has the
        // same top padding, lines up with the chip's top-right corner.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .background(BeColorUsage.background, RoundedCornerShape(8.dp))
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tags with an empty iconUrl show text only, with no icon slot or gap.
            if (tag.iconUrl.isNotEmpty()) {
                TagIcon(tag.iconUrl)
                Spacer(modifier = Modifier.width(4.dp))
            }
            Text(text = tag.description, color = BeColorUsage.textPrimary, lineHeight = 18.sp, style = BeTypography.bodySmall)
        }
        if (tag.isSelected) {
            // This runs during composition, not on a tap. It pushes the selected tag's text up to
            // the parent state on every recomposition of this item.
            onDescriptionChange(tag.descInputFieldValue)
            Image(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(topEnd = 8.dp)),
                painter = painterResource(id = R.drawable.ic_book_for_other_tag_check),
                contentDescription = null
            )
        } else {
            // An unselected tag reports an empty value. The parent applies it only when no tag is
            // selected.
            onDescriptionChange("")
        }
    }
}
