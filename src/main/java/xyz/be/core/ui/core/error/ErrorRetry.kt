/*
 * Two composables draw a centered placeholder column with an icon, a message and one action
 * button, for empty and failed states. Each one passes button clicks to the caller's block.
 * EmptyView can also show a title and tint its icon. ErrorRetryView uses a different button
 * component and a smaller gap between icon and message.
 */
package xyz.be.core.ui.core.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonSizeV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType

/**
 * The caller's modifier sets the column's size, and the children are centered only within that
 * space.
 */
@Composable
fun EmptyView(
    modifier: Modifier,
    message: String,
    buttonName: String,
    title: String = "",
    iconColor: Color? = null,
    @DrawableRes iconRes: Int,
    block: () -> Unit,
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is tinted only when iconColor is non-null. With null, no filter is passed and
        // the drawable keeps its own colors.
        beImage(
            resId = iconRes,
            width = 50,
            height =  50,
            colorFilter = iconColor?.let { ColorFilter.tint(iconColor) },
        )

        Spacer(Modifier.height(16.dp))

        // An empty title removes both the title text and its 8dp spacer, so the message then sits
        // 16dp below the icon.
        if(title.isNotEmpty()) {
            Text(
                text = title,
                style = BeTypograpphyV3.title.boldMedium
            )

            Spacer(Modifier.height(8.dp))
        }

        // The message text is center-aligned and explicitly colored with BeColorV3.textColor,
        // unlike the message in ErrorRetryView.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = BeTypograpphyV3.body.regularLarge.copy(color = BeColorV3.textColor.secondary)
        )

        Spacer(Modifier.height(16.dp))

        // Each click on this small, fixed-width primary button calls block once.
        BeButton(
            uiState = ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                size = ButtonSize.SMALL,
                widthType = ButtonWidthType.FIXED,
                label = buttonName,
            ),
            onClick = { block() }
        )
    }
}

/**
 * ErrorRetryView has no title and no icon tint, and its message keeps the default alignment.
 */
@Composable
fun ErrorRetryView(
    modifier: Modifier,
    message: String,
    buttonName: String,
    @DrawableRes iconRes: Int,
    block: () -> Unit
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        beImage(
            resId = iconRes, width = 50, height =  50
        )

        // This gap is 8dp, while EmptyView uses 16dp after its icon.
        Spacer(Modifier.height(8.dp))

        Text(
            text = message,
            style = BeTypograpphyV3.body.regularLarge
        )


        Spacer(Modifier.height(16.dp))

        // BeButtonV2 is shown at size M.
        BeButtonV2(
            text = buttonName,
            size = ButtonSizeV2.M,
            onClick = {
                block()
            })
    }
}
