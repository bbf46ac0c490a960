/*
 * Draws a horizontal strip of recent-contact chips and scrolls it so the selected chip comes into
 * view. RecentContactSection finds the selected index, starts the scroll and builds one
 * RecentContactItem per contact. Chip taps and close-icon taps are sent up through the two
 * callbacks with the contact id, and the caller owns all selection and removal state.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun RecentContactSection(
    recentContacts: List<BookForOtherUiState.RecentContact>,
    onItemClicked: (Int, Boolean) -> Unit,
    onRemoveIconClicked: (Int) -> Unit
) {
    // --- 1. Xác định lựa chọn và tạo state ---
    val lazyListState = rememberLazyListState()
    // The index is -1 when no contact is selected. Because remember is keyed on the list, a new
    // list instance rebuilds the derived value, e.g. when the caller selects a different contact.
    val selectedIndex by remember(recentContacts) {
        derivedStateOf { recentContacts.indexOfFirst { it.isSelected } }
    }

    // --- 2. Cuộn tới mục đang chọn ---
    LaunchedEffect(selectedIndex) {
        // When nothing is selected, no scroll happens. A change of index restarts this effect and
        // cancels any scroll animation still running, so the strip ends at the latest selection.
        if (selectedIndex >= 0) {
            lazyListState.animateScrollToItem(selectedIndex)
        }
    }

    // --- 3. Vẽ UI: Dùng LazyRow ---
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sectionBackground)
            .padding(top = 8.dp),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by id keeps each chip's identity when contacts are added, removed or reordered,
        // so ids must be unique within the list.
        items(
            count = recentContacts.size,
            key = { recentContacts[it].id },
            contentType = { null }
        ) { index ->
            val contact = recentContacts[index]
            // The click passes the selection flag captured at composition, e.g. tapping an already
            // selected chip sends (id, true), which lets the caller tell a deselect from a select.
            RecentContactItem(
                contact = contact,
                onClick = { onItemClicked(contact.id, contact.isSelected) },
                onRemoveClick = { onRemoveIconClicked(contact.id) }
            )
        }
    }
}

@Composable
private fun RecentContactItem(
    contact: BookForOtherUiState.RecentContact,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit
) {
    // An unselected chip still gets a 1dp border, drawn transparent, so chips keep the same size
    // when selection changes.
    val (backgroundColor, borderColor) = if (contact.isSelected) {
        BeColorScheme.selectedChipBackground to BeColorScheme.selectedChipBorder
    } else {
        BeColorUsage.chipBackground to Color.Transparent
    }
    // The border and background come before the padding, so the rounded pill encloses the padding.
    // Only the start is padded because the close icon's own 32dp box fills the end.
    Row(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(100.dp)
            )
            .background(backgroundColor, RoundedCornerShape(100.dp))
            .padding(start = 12.dp)
            .clickableDebounce(
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.offset(y = (-1).dp),
            text = contact.displayInfo,
            color = BeColorUsage.textPrimary,
            style = BeTypography.labelStyle,
            fontSize = 18.sp
        )
        // The 32dp box minus 8dp padding on each side leaves a 16dp glyph. Its own click handler
        // takes the tap, so removing a contact does not also fire the chip's onClick.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .padding(8.dp)
                .clickableDebounce(
                    onClick = onRemoveClick
                ),
            tint = BeColorUsage.iconTint
        )
    }
}
