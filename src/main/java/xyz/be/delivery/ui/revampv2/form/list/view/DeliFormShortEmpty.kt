/*
 * Draws a full-screen empty state with a call to action from an EmptyModelUI: a remote square
 * image, the title, centered body text and a primary button labeled from the create-form string.
 * The column fills all available space, centers its children both ways and pads only the left and
 * right sides by 16dp. Pressing the button only invokes the caller's onClick, and the composable
 * keeps no state of its own.
 */
package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DeliFormShortEmpty(
    data: EmptyModelUI,
    onClick: () -> Unit,
) {
    // fillMaxSize gives the column spare vertical space, which Arrangement.Center splits evenly
    // above and below the group. This differs from the processing view, whose height wraps its
    // content.
    Column(
        modifier =
            Modifier
                .background(BeColorV3.themeColor.accent)
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 96dp width at RATIO_1_1 gives a 96 by 96dp image, twice the size of the one in
        // the processing view.
        val uiState =
            ImageUiState(
                type = ImageType.RATIO_1_1,
                widthType = ImageWidthType.FIX,
                width = 96.dp,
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
        Text(
            text = data.content,
            textAlign = TextAlign.Center,
            style = BeTypograpphyV3.body.regularSmall,
        )
        // The Box places the button 24dp below the body text and 4dp above the bottom edge. It
        // also adds 16dp on each side on top of the column's own 16dp and paints the same theme
        // background behind the button.
        Box(
            modifier =
                Modifier
                    .background(BeColorV3.themeColor.accent)
                    .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label is read with stringResource during composition, so it comes from the
            // current resources. The click is forwarded to onClick with no checks or extra work.
            BeButton(
                uiState =
                    ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FIXED,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        label = stringResource(R.string.action_bar_create_form),
                    ),
                onClick = { onClick() },
            )
        }
    }
}
