/*
 * Supplies the error slot for a Coil subcomposed async image, replacing the failed image with a
 * full-width placeholder-colored box and a default service icon centered in it.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage

object ConfirmCancelInfoErrorLambda {

    @Composable
    fun renderError(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        // The fixed 135 dp height equals the loading skeleton's height, so a failed load keeps the
        // slot at the same size.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(135.dp)
            .background(BeColorUsage.placeholderBackground), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_illicon_service_default),
                contentDescription = "",
                modifier = Modifier
                    .width(72.dp)
                    .height(72.dp),
                tint = Color.Unspecified
            )
        }
    }
}
