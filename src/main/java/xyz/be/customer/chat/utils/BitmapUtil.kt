/*
 * Decodes an image from a content Uri, shrinks it so its longer side is at most a given size,
 * turns it upright from its EXIF orientation tag, and can write a result out as a small JPEG.
 * loadBitmap drives the chain: decode, then scaleBitmap, then correctOrientation, then
 * rotateBitmap. Each step that makes a new bitmap recycles the one it was given, so callers may
 * use only the returned bitmap. Failures are printed and become null or the unchanged input.
 */
package xyz.be.customer.chat.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build

import androidx.exifinterface.media.ExifInterface

import java.io.File
import java.io.FileOutputStream

import kotlin.math.min

object BitmapUtil {

    /**
     * Opens the Uri a second time because the decode stream is already consumed; if no stream or
     * path is available, or reading fails, the bitmap comes back unrotated.
     */
    private fun correctOrientation(
        contentResolver: ContentResolver,
        bitmap: Bitmap,
        selectedImage: Uri,
    ): Bitmap {
        return try {
            // Above API 23 the tag comes from a content stream; on older versions it also comes
            // from a content stream, since the Uri's path need not be a file path.
            val ei = if (Build.VERSION.SDK_INT > 23) {
                contentResolver.openInputStream(selectedImage)?.use { ExifInterface(it) } ?: return bitmap
            } else {
                contentResolver.openInputStream(selectedImage)?.use { ExifInterface(it) } ?: return bitmap
            }
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            val rotationAngle =
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    // Rotating by -90 degrees gives the same result as rotating by 270.
                    ExifInterface.ORIENTATION_ROTATE_270 -> -90
                    else -> 0
                }

            rotateBitmap(bitmap, rotationAngle.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    fun loadBitmap(uri: Uri?,
                   contentResolver: ContentResolver,
                   maxSize: Int = 1024): Bitmap? {
        return try {
            contentResolver.openInputStream(uri ?: return null).use {
                val decodeStream = BitmapFactory.decodeStream(it) ?: return null
                // Scaling runs before rotation, so the rotation matrix works on the smaller
                // bitmap.
                correctOrientation(contentResolver, scaleBitmap(decodeStream, maxSize), uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Keeps the aspect ratio and caps only the longer side. For example, 4000x3000 with maxDimens
     * 1024 gives 1024 by 1024*3000/4000 = 768; smaller images keep their size.
     */
    fun scaleBitmap(bm: Bitmap, maxDimens: Int): Bitmap {
        var width = bm.width
        var height = bm.height
        if (width > height) {
            width = min(width, maxDimens)
            height = width * bm.height / bm.width
        } else {
            height = min(height, maxDimens)
            width = height * bm.width / bm.height
        }
        val matrix = Matrix()
        matrix.postScale(width.toFloat() / bm.width, height.toFloat() / bm.height)
        val scaled = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, false)
        // createBitmap can return the same instance when nothing changes, so the source is
        // recycled only when a copy was made.
        if (scaled != bm) {
            bm.recycle()
        }
        return scaled
    }

    fun rotateBitmap(bitmap: Bitmap, rotationAngle: Float): Bitmap =
        if (rotationAngle == 0f) {
            bitmap
        } else {
            try {
                val matrix = Matrix()
                matrix.preRotate(rotationAngle)
                val tempBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                // After this line the input bitmap is unusable; only the rotated copy is valid.
                bitmap.recycle()
                tempBitmap
            } catch (e: Exception) {
                e.printStackTrace()
                bitmap
            }
        }

    fun saveBitmapToFile(bitmap: Bitmap, context: Context): File? {
        try {
            val dest = createImageFile(context) ?: return null
            FileOutputStream(dest).use { out ->
                // Quality 25 of 100 gives up detail for a small file; the bitmap itself is not
                // recycled.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out)
                out.flush()
                out.close()
            }
            return dest
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }
}
