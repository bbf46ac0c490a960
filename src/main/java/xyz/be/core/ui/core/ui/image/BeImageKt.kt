/*
 * The lower-case image entry point that screens call. The drawable may be named resId, drawable,
 * res, imageResourceId, painterRes, drawableId, imageRes, imageId or resourceID, the remote image
 * url, imageUrl, image, model, rawURL or urlFromBackEnd, and the tint
 * colorFilter or tint; the first given of each is handed to BeImage, a remote image winning over a
 * drawable.
 */
package xyz.be.core.ui.core.ui.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

@Composable
fun beImage(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int? = null,
    @DrawableRes drawable: Int? = null,
    @DrawableRes res: Int? = null,
    @DrawableRes imageResourceId: Int? = null,
    @DrawableRes painterRes: Int? = null,
    @DrawableRes drawableId: Int? = null,
    @DrawableRes imageRes: Int? = null,
    @DrawableRes imageId: Int? = null,
    @DrawableRes resourceID: Int? = null,
    url: String? = null,
    imageUrl: String? = null,
    model: Any? = null,
    image: String? = null,
    rawURL: String? = null,
    urlFromBackEnd: String? = null,
    width: Int? = null,
    height: Int? = null,
    colorFilter: ColorFilter? = null,
    tint: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    BeImage(
        modifier = modifier,
        iconRes = resId ?: drawable ?: res ?: imageResourceId ?: painterRes ?: drawableId ?: imageRes ?: imageId
            ?: resourceID,
        width = width,
        height = height,
        colorFilter = colorFilter ?: tint,
        contentScale = contentScale,
        url = url ?: imageUrl ?: image ?: rawURL ?: urlFromBackEnd ?: model?.toString(),
    )
}
