/*
 * Draws a compact empty-state block from an EmptyModelUI: a remote square image loaded from
 * data.image, then the title, then the body text, stacked and centered horizontally. The block
 * fills the available width but is only as tall as its contents, with 16dp padding on every side
 * over the theme background.
 */
package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DeliFormProcessingEmpty(data: EmptyModelUI) {
    // Background is applied before padding, so the theme color also fills the 16dp inset. Padding
    // comes before fillMaxWidth, so the children get the full width minus 32dp.
    Column(
        modifier =
            Modifier
                .background(BeColorV3.themeColor.accent)
                .padding(16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // RATIO_1_1 with a fixed 48dp width gives a 48 by 48dp image, and data.image is passed as
        // its remote URL.
        val uiState =
            ImageUiState(
                type = ImageType.RATIO_1_1,
                widthType = ImageWidthType.FIX,
                width = 48.dp,
                resourceType = ImageResourceType.REMOTE,
                imageUrl = data.image,
            )
        BeImage(uiState = uiState)
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = data.title,
            style = BeTypography.title,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Only the body is center-aligned, so its wrapped lines stay centered, while a wrapped
        // title keeps the default start alignment inside its centered box.
        Text(
            text = data.content,
            textAlign = TextAlign.Center,
            style = BeTypograpphyV3.body.regularSmall,
        )
    }
}
