/*
 * Draws the photo row as a caption, an 8dp gap, and then one of two stacked boxes, chosen by
 * whether path is empty. An empty path shows a dashed placeholder with a centred add-image icon. A
 * non-empty path shows the image loaded from that url with a close icon. A tap on the placeholder or
 * the image sends ChoosePhoto, and the close icon clears the photo. size is read as a height in dp,
 * so 120f gives rows 120.dp tall.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.dash.DashBox
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R

// Preset item image
class EditPresetMessagePhotoItem(
    private val path : String,
    private val model : xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel,
    private val size : Float
) {
    @Composable
    fun LazyItemScope.renderPresetItem() {
        Text(
            text = stringResource(R.string.text_add_photo_preset_msg),
            style = BeTypograpphyV3.body.regularSmall.copy(color = BeColorV3.textColor.primary)
        )
        Spacer(Modifier.height(8.dp))
        if (path.isEmpty()) {
            // Box sizes itself to its largest child, the full-width dashed box, and centres the
            // 20x20 icon over it.
            Box(
                modifier = Modifier
                    .clickableOnce { model.sendEvent(EditPresetState.ChoosePhoto) }
                , contentAlignment = Alignment.Center
            ) {
                DashBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(size.dp),
                    color = BeColorV3.neutral.neutral100
                )
                beImage(
                    drawable = R.drawable.be_ics_picon_user_interface_add_image24,
                    width = 20,
                    height = 20,
                )
            }
        } else {
            // The clip comes before the click modifier, so the 8dp rounded corners bound the
            // image, its overlay and the touch feedback alike.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickableOnce { model.sendEvent(EditPresetState.ChoosePhoto) }
                , contentAlignment = Alignment.TopEnd
            ) {
                // Crop scaling fills the full-width, size-tall slot and trims whatever overflows
                // rather than letting the image bars show.
                beImage(
                    modifier = Modifier.fillMaxWidth().height(size.dp),
                    contentScale = ContentScale.Crop,
                    url = path,
                )
                // A spacer of the same size, drawn after the image, lays textColor at 20% alpha
                // over the whole picture, which darkens it behind the close icon.
                Spacer(Modifier
                    .background(BeColorV3.textColor.primary.copy(alpha = 0.2f))
                    .fillMaxWidth()
                    .height(size.dp))
                // TopEnd alignment with 6dp padding places the icon in the top-right corner. The
                // icon has its own click handler, which clears the photo.
                beImage(
                    modifier = Modifier
                        .padding(6.dp)
                        .clickableOnce { this@EditPresetMessagePhotoItem.model.clearFields() },
                    drawable = R.drawable.be_ics_picon_user_interface_close_small24,
                    width = 24,
                    height = 24,
                    colorFilter = ColorFilter.tint(BeColorV3.standard.white)
                )
            }
        }
    }
}
