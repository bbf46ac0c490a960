/*
 * Helpers for the finding-driver screen. They remember a GIF-capable image loader, turn bounce
 * info into a selectable list with a "select all" row first, draw the pickup, stop and drop-off
 * addresses in order, and animate a thin progress bar toward a target value.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import android.os.Build
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverBounceInfo

// Image loader with GIF support: ImageDecoder on API 28+, GifDecoder below.
@Composable
private fun rememberImageLoader(): ImageLoader {
    val context = LocalContext.current
    // remember has no keys, so the loader is built once when this call enters the composition and
    // is reused on every recomposition.
    return remember {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoder exists only from API 28 (P), so older devices need GifDecoder to
                // animate GIFs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(
                    ImageDecoderDecoder.Factory()
                )
                else add(GifDecoder.Factory())
            }
            .crossfade(false)
            .build()
    }
}

// Builds the bounce list: a "select all" row followed by one row per vehicle, all unselected.
private fun buildBounceItems(bounceInfo: FindingDriverBounceInfo): List<BounceItem> {
    val items = mutableListOf<BounceItem>()

    // The select-all row is always at index 0, so vehicle rows start at index 1; an empty
    // bounceVehicles list still yields this single row.
    items += BounceItem.SelectAllItem(
        isSelected = false,
        title = Utils.getString(xyz.be.customer.R.string.text_all),
        subtitle = bounceInfo.selectAllText
    )

    // Vehicle rows keep the order of bounceVehicles; for example, two vehicles give a three-item
    // list.
    items += bounceInfo.bounceVehicles.map { item ->
        BounceItem.VehicleItem(
            isSelected = false,
            id = item.vehicleId,
            imageUrl = item.vehicleImageUrl,
            name = item.vehicleName,
            description = item.vehicleDescription,
            zoneName = item.fixedRouteName,
            fare = item.vehicleFare,
            oldFare = item.vehicleOldFare,
            isShowVehicleSurge = item.isShowVehicleSurge,
            vehicleSurgeImageRes = item.vehicleSurgeImageRes
        )
    }

    return items
}

@Composable
private fun AddressInfo(info: FindingDriverAddressInfo) {
    // The three address parts are emitted in this fixed order: pickup, stop point, then drop-off.
    renderPickUpAddress(info)
    stopPointAddress(info)
    dropOffAddress(info)
}

@Composable
private fun AnimatedLinearProgressIndicator(targetProgress: Float) {

    // When targetProgress changes, the bar moves from its current animated value to the new one.
    // For example, going from 0.2 to 0.6 takes 1000 ms with cubic ease-in-out.
    val progress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(
            durationMillis = 1000,
            easing = EaseInOutCubic
        ),
        label = ""
    )


    val indicatorTrackColor = BeColorScheme.progressTrackColor()
    val progressColor = BeColorScheme.progressIndicatorColor()
    // Clipping the 4dp-high bar with a 2dp corner radius makes both ends fully round.
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp)),
        color = progressColor,
        trackColor = indicatorTrackColor
    )
}
