/*
 * The dark hint bubble shown over the preset-message list telling the user that a message can be
 * held and dragged to reorder it. It shows only while isVisible; the close icon calls onClose.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R

/**
 * Draws the reorder hint as a full-width dark rounded bubble with white text and a close icon, or
 * nothing at all when isVisible is false. The tooltip holds no state of its own, so it goes away
 * only when the caller sets isVisible to false, for example from onClose.
 */
@Composable
fun ToolTipPresetMessageScreen(isVisible: Boolean, onClose: () -> Unit) {
    // Returning early emits nothing, so a hidden tooltip takes no space in the layout.
    if (!isVisible) return
    // The first padding lies outside the background, 16 dp at each side and 8 dp above and below,
    // and the 12 dp after it lies inside the dark fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(Color(0xFF0F1E29), RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width left after the 24 dp icon and the 8 dp gap, so
        // long text wraps instead of pushing the icon out.
        Text(
            text = stringResource(R.string.text_preset_message_drag_tooltip),
            color = Color.White,
            modifier = Modifier.weight(1f),
        )
        // With a null contentDescription, accessibility services announce nothing for this icon.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier
                .size(24.dp)
                .clickableOnce { onClose() },
        )
    }
}
