/*
 * Renders a tappable delivery-form card: a fixed, non-interactive Google map centred on one
 * coordinate with a pin, above a two-line address and an edit icon. DeliFormMapBox sizes the map
 * from the screen width and keeps the camera in a remembered state that follows latLng. It draws
 * the pin through createTintedBitmapDescriptor, which turns a drawable resource into a marker
 * bitmap. Taps on the card, the map surface and the pin all reach the same onClick callback.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Action
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.cell.TheIcon
import xyz.be.core.ui.core.ui.cell.TheIconAndAction
import xyz.be.core.ui.core.ui.cell.TheIconSize
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DeliFormMapBox(
    modifier: Modifier = Modifier,
    text: String,
    latLng: LatLng,
    @DrawableRes drawableRes: Int,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The map height is 0.375 of the screen width, so a 360dp-wide screen gets a 135dp map and a
    // 400dp one gets 150dp.
    val height = (configuration.screenWidthDp * 0.375f).dp
    // Static preview map: every gesture and control is turned off
    val uiSettings = remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                scrollGesturesEnabled = false,
                scrollGesturesEnabledDuringRotateOrZoom = false,
                tiltGesturesEnabled = false,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = false,
            )
        )
    }
    val properties =
        remember {
            val style = MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_json)
            mutableStateOf(
                MapProperties(
                    mapType = MapType.NORMAL,
                    mapStyleOptions = style,
                )
            )
        }
    // This initializer runs only when the state is first remembered, so it fixes zoom 15 at the
    // first latLng; later latLng values reach the camera through the effect below.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(latLng, 15f)
    }
    // The effect is keyed on latLng, so it reruns and recentres the camera whenever the coordinate
    // changes, and newLatLng keeps the current zoom. Without it, the map would keep showing the
    // first location.
    LaunchedEffect(latLng) {
        cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
    }

    Column(
        modifier = modifier.clickableOnce(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Scroll and zoom gestures are disabled, so the map cannot be moved; onMapClick sends a
        // tap on the map surface to the same onClick as the card.
        GoogleMap(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            cameraPositionState = cameraPositionState,
            uiSettings = uiSettings.value,
            properties = properties.value,
            onMapClick = { onClick.invoke() },
        ) {
            // Anchor (0.5, 1) places the icon's bottom centre on the coordinate. Returning false
            // from onClick lets the map's default marker-click handling continue after the
            // callback. The MarkerState and the icon bitmap are both rebuilt each time this
            // content recomposes.
            Marker(
                state = MarkerState(position = latLng),
                icon = createTintedBitmapDescriptor(context, drawableRes),
                anchor = Offset(0.5f, 1f),
                snippet = "",
                title = "",
                onClick = {
                    onClick()
                    false
                }
            )
        }

        // The address is limited to two lines with an ellipsis. testTagsAsResourceId exposes the
        // "text_address" tag as a resource id for UI Automator tests.
        Cell(
            modifier = Modifier.padding(12.dp),
            content = {
                Text(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag(tag = "text_address"),
                    text = text,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = BeTypograpphyV3.body.regularSmall,
                )
            },
            trailingContent = {
                TheIconAndAction(
                    theIcon = TheIcon(
                        size = TheIconSize.LARGE,
                        resId = R.drawable.ic_mf_edit_icon,
                        tint = 0,
                    ),
                    action = Action()
                )
            }
        )
    }
}

/**
 * Applies a SRC_ATOP colour filter, so the colour covers only pixels the drawable already draws,
 * then rasterises the drawable at its intrinsic size. The function returns null if getDrawable
 * yields none, and a Marker with a null icon shows the default pin. The call above passes no
 * colour, so the default 0 is used.
 */
fun createTintedBitmapDescriptor(context: Context, drawableRes: Int, color: Int = 0): BitmapDescriptor? {
    val drawable: Drawable? = ResourcesCompat.getDrawable(context.resources, drawableRes, null)
    if (drawable != null) {
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_ATOP
        )
        return BitmapDescriptorFactory.fromBitmap(drawable.toBitmap())
    }
    return null
}
