/*
 * Draws one image in Compose, either from a remote URL loaded asynchronously by Coil or from a
 * drawable resource. Whichever source is chosen gets the same size modifier, scaling and colour
 * filter. A non-empty url takes precedence over iconRes, and when neither is given nothing is
 * drawn.
 */
package xyz.be.core.ui.core.ui.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.core.util.intOrZero

@Composable
fun BeImage(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    width: Int? = null,
    height: Int? = null,
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    url: String? = null
) {
    // Width and height are added in dp only when positive. A null, zero or negative value leaves
    // that dimension to the caller's modifier. For example, width 24 with height 0 sets only a 24
    // dp width.
    val updatedModifier: Modifier = modifier
        .then(
            if (width == null || width <= 0) Modifier else Modifier.width(width.dp),
        ).then(
            if (height == null || height <= 0) Modifier else Modifier.height(height.dp)
        )

    when {
        !url.isNullOrEmpty() -> {
            AsyncImage(
                model = url,
                contentDescription = url,
                contentScale = contentScale,
                modifier = updatedModifier,
                colorFilter = colorFilter,
            )
        }

        iconRes != null -> {
            Image(
                painter = painterResource(iconRes.intOrZero()),
                contentDescription = iconRes.intOrZero().toString(),
                contentScale = contentScale,
                modifier = updatedModifier,
                colorFilter = colorFilter,
            )
        }
    }
}

/** A local drawable drawn at the given size in dp, as [BeImage] draws iconRes. */
@Composable
fun DrawableImage(
    @DrawableRes resId: Int,
    width: Int? = null,
    height: Int? = null,
    colorFilter: ColorFilter? = null,
    modifier: Modifier = Modifier,
) = BeImage(modifier = modifier, iconRes = resId, width = width, height = height, colorFilter = colorFilter)
