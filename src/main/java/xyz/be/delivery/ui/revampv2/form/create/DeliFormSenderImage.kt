/*
 * Draws the sender's image as a 56 by 56 dp square, cropped to fill the box and clipped to 8 dp
 * rounded corners. The image comes from the sender info state given at construction.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage

class DeliFormSenderImage(private val state: DeliFormSenderInfoState) : DeliForm {
    @Composable
    override fun invoke() {
        // The cast below requires state to be DeliFormSenderInfoState.Data; any other subtype
        // throws ClassCastException when this composes.
        beImage(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .width(56.dp)
                .height(56.dp),
            contentScale = ContentScale.Crop,
            image = (state as DeliFormSenderInfoState.Data).deliFormSenderImage
        )
    }
}
