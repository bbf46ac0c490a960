/*
 * Supplies the loading slot for a Coil subcomposed async image, showing a full-width skeleton
 * while the image request is still in progress.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

object ConfirmCancelInfoLoadingLambda {

    @Composable
    fun renderLoading(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading) {
        // The 135 dp height equals the error placeholder's height, so the slot keeps one size
        // across both states.
        BeSkeleton(modifier = Modifier.fillMaxWidth().height(135.dp))
    }
}
