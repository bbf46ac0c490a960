/*
 * Glide transformation that rounds the chosen corners of the image (all, or only the top or
 * bottom ones) with the given radius, after an inset of margin pixels on every side.
 */
package xyz.be.customer.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundedCornersTransform(
    context: Context,
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType,
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP, BOTTOM }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source bitmap's size, not outWidth and outHeight, and carries alpha
        // so the cut corners and margin can be transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The shader paints the source at its own coordinates, so the path shows the image's
            // pixels in place rather than scaling the image into the inset.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // The rectangle is inset by margin on each side: a 100x80 image with margin 4 gives the
        // rectangle from (4, 4) to (96, 76).
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        val r = radius.toFloat()
        // Eight values give an x and y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left, so TOP rounds the first two corners and BOTTOM the last two.
        val radii = when (cornerType) {
            CornerType.ALL -> floatArrayOf(r, r, r, r, r, r, r, r)
            CornerType.TOP -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            CornerType.BOTTOM -> floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
        }
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key covers the corner type, the radius and the margin (two 4-byte ints), so images
        // with different settings are cached apart.
        messageDigest.update((ID + cornerType.name).toByteArray(CHARSET))
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(margin).array())
    }

    /**
     * Equality and hashCode use the same three values as the disk cache key, so transformations
     * with equal settings match.
     */
    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransform && other.radius == radius && other.margin == margin &&
            other.cornerType == cornerType

    override fun hashCode(): Int = ((ID.hashCode() * 31 + radius) * 31 + margin) * 31 + cornerType.hashCode()

    private companion object {
        const val ID = "xyz.be.customer.transform.RoundedCornersTransform"
    }
}
