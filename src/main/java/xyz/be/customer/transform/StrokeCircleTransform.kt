/*
 * Glide transformation that crops the image to a centred circle and draws a ring of the given
 * width and colour around its edge (avatars).
 */
package xyz.be.customer.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.min

class StrokeCircleTransform(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    /**
     * Lets callers pass a whole-pixel border width.
     */
    constructor(borderWidth: Int, borderColor: Int) : this(borderWidth.toFloat(), borderColor)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The circle's diameter is the shorter side, so a 120x80 image gives an 80x80 output.
        val size = min(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply {
            // The shader is shifted by half the excess on each axis to centre the crop: for 120x80
            // it moves left by 20 and keeps columns 20 to 99.
            setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
        })
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        // A width of 0 or less draws no ring.
        if (borderWidth > 0f) {
            val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderWidth
            }
            // A stroke straddles its path, so the ring's radius is pulled in by half the width to
            // keep it inside the bitmap: radius 40 and width 6 draw from 34 to 40. The max keeps
            // the radius from going negative for very wide borders.
            canvas.drawCircle(radius, radius, max(0f, radius - borderWidth / 2f), stroke)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // These eight bytes are the float width followed by the int colour, so each pair of width
        // and colour gets its own cache entry.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array())
    }

    override fun equals(other: Any?): Boolean =
        other is StrokeCircleTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = (ID.hashCode() * 31 + borderWidth.hashCode()) * 31 + borderColor

    private companion object {
        const val ID = "xyz.be.customer.transform.StrokeCircleTransform"
    }
}
