/*
 * Shrinks an image file to fit within 1280 by 1280, applies its EXIF rotation and encodes it as
 * JPEG at quality 80, either to a new file in the cache or to a Base64 string. Both public methods
 * follow the same path: read the bounds only, compute the target size and a subsampling step,
 * decode subsampled, draw it scaled onto a target-sized RGB_565 bitmap, rotate, then compress. Any
 * failure, out of memory included, gives null.
 */
package xyz.be.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class ImageCompression(private val context: Context) {
  /**
   * These are the bounds that calculateTargetSize fits the image inside while keeping its aspect
   * ratio.
   */
  private val maxWidth = 1280.0f
  private val maxHeight = 1280.0f
  private val quality = 80

  private val pathProvider: (Context) -> String =
    { "${it.cacheDir}${File.separator}${it.applicationContext.packageName}/Compressed" }
  /**
   * Creates the directory on first use and names each file by the current millisecond, so two
   * calls in the same millisecond get the same path.
   */
  private val nameProvider: (File) -> String = {
    if (!it.exists()) {
      it.mkdirs()
    }
    "${it.absolutePath}/IMG_${System.currentTimeMillis()}.jpg"
  }

  /**
   * Gets the decoder's subsampling step from the rounded smaller of the height and width ratios,
   * then raises it until the decoded pixel count is at most twice the target area. Example: for
   * 4000x3000 to 1280x960, both ratios are 3.125 and round to 3; 12,000,000/9 is about 1.33
   * million, which is under the 2,457,600 cap, so the result is 3.
   */
  private fun calculateInSampleSize(
    options: BitmapFactory.Options,
    reqWidth: Int,
    reqHeight: Int
  ): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
      val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
      val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
      inSampleSize = minOf(heightRatio, widthRatio)
    }

    val totalPixels = (width * height).toFloat()
    val totalPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalPixelsCap) {
      inSampleSize++
    }

    return inSampleSize
  }

  /**
   * Fits the bounds within maxWidth by maxHeight, keeping the aspect ratio; images already inside
   * are returned unchanged. Example: 4000x3000 is wider than the square limit, so width becomes
   * 1280 and height becomes 1280/4000*3000 = 960. A 3000x4000 portrait gives 960x1280.
   */
  private fun calculateTargetSize(options: BitmapFactory.Options): Pair<Int, Int> {
    var height = options.outHeight
    var width = options.outWidth

    val widthF = width.toFloat()
    val heightF = height.toFloat()
    val maxHeightF = this.maxHeight.toFloat()
    val maxWidthF = this.maxWidth.toFloat()

    val imgRatio = widthF / heightF
    val maxRatio = maxWidthF / maxHeightF

    if (heightF > maxHeightF || widthF > maxWidthF) {
      when {
        imgRatio < maxRatio -> {
          width = (maxHeightF / heightF * widthF).toInt()
          height = maxHeightF.toInt()
        }
        imgRatio > maxRatio -> {
          height = (maxWidthF / widthF * heightF).toInt()
          width = maxWidthF.toInt()
        }
        else -> {
          height = maxHeightF.toInt()
          width = maxWidthF.toInt()
        }
      }
    }

    return Pair(width, height)
  }

  private fun createOutputPath(): String {
    val directoryPath = pathProvider(context)
    val directory = File(directoryPath)
    return nameProvider(directory)
  }

  fun compressToFile(imagePath: String): CompressedImageModel? {
    try {
      if (imagePath.isBlank()) throw Exception()

      val options = BitmapFactory.Options()
      // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
      // outHeight for the size calculations.
      options.inJustDecodeBounds = true
      var bmp = BitmapFactory.decodeFile(imagePath, options)

      val (targetWidth, targetHeight) = calculateTargetSize(options)
      options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
      options.inJustDecodeBounds = false
      options.inDither = false
      options.inPurgeable = true
      options.inInputShareable = true
      options.inTempStorage = ByteArray(16 * 1024)

      bmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
      val scaledBitmap = BitmapFactory.decodeFile(imagePath, options)

      // After a full decode, outWidth and outHeight hold the subsampled size, so these ratios
      // stretch the decoded bitmap exactly to the target.
      val ratioX = targetWidth / options.outWidth.toFloat()
      val ratioY = targetHeight / options.outHeight.toFloat()
      val middleX = targetWidth / 2.0f
      val middleY = targetHeight / 2.0f

      val matrix = Matrix()
      matrix.setScale(ratioX, ratioY, middleX, middleY)

      val canvas = Canvas(bmp)
      canvas.setMatrix(matrix)
      // The bitmap is drawn centred on the canvas middle, and the scale pivots there, so it fills
      // the target area; the filter flag smooths the scaling.
      canvas.drawBitmap(
        scaledBitmap,
        middleX - scaledBitmap.width / 2,
        middleY - scaledBitmap.height / 2,
        Paint(Paint.FILTER_BITMAP_FLAG)
      )
      scaledBitmap.recycle()

      val exif = ExifInterface(imagePath)
      val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
      val matrixEx = Matrix()

      // EXIF orientations 6, 3 and 8 mean rotations of 90, 180 and 270 degrees; any other value,
      // including a missing tag read as 0, leaves the image unrotated.
      when (orientation) {
        6 -> matrixEx.postRotate(90f)
        3 -> matrixEx.postRotate(180f)
        8 -> matrixEx.postRotate(270f)
      }

      // A 90 or 270 degree turn swaps width and height, so sizes are read from this bitmap and not
      // from the target.
      val scaledCompressedBitmap =
        Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrixEx, true)

      val outputPath = createOutputPath()
      FileOutputStream(outputPath).use { out ->
        scaledCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
      }

      val file = File(outputPath)

      // Height is passed before width here, while compressToBase64 returns width first.
      return CompressedImageModel(
        file,
        scaledCompressedBitmap.height,
        scaledCompressedBitmap.width
      )
    } catch (e: OutOfMemoryError) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Reached after any caught failure, including a blank path, which throws to get here.
    return null
  }

  /**
   * Runs the same pipeline as compressToFile, but the JPEG bytes stay in memory and are returned
   * as width, height and Base64 text; failures are not logged.
   */
  fun compressToBase64(imagePath: String): Triple<Int, Int, String>? {
    try {
      if (imagePath.isBlank()) throw Exception()

      val options = BitmapFactory.Options()
      options.inJustDecodeBounds = true
      var bmp = BitmapFactory.decodeFile(imagePath, options)

      val (targetWidth, targetHeight) = calculateTargetSize(options)
      options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
      options.inJustDecodeBounds = false
      options.inDither = false
      options.inPurgeable = true
      options.inInputShareable = true
      options.inTempStorage = ByteArray(16 * 1024)

      bmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
      val scaledBitmap = BitmapFactory.decodeFile(imagePath, options)

      val ratioX = targetWidth / options.outWidth.toFloat()
      val ratioY = targetHeight / options.outHeight.toFloat()
      val middleX = targetWidth / 2.0f
      val middleY = targetHeight / 2.0f

      val matrix = Matrix()
      matrix.setScale(ratioX, ratioY, middleX, middleY)

      val canvas = Canvas(bmp)
      canvas.setMatrix(matrix)
      canvas.drawBitmap(
        scaledBitmap,
        middleX - scaledBitmap.width / 2,
        middleY - scaledBitmap.height / 2,
        Paint(Paint.FILTER_BITMAP_FLAG)
      )
      scaledBitmap.recycle()

      val exif = ExifInterface(imagePath)
      val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
      val matrixEx = Matrix()

      when (orientation) {
        6 -> matrixEx.postRotate(90f)
        3 -> matrixEx.postRotate(180f)
        8 -> matrixEx.postRotate(270f)
      }

      val scaledCompressedBitmap =
        Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrixEx, true)

      val baos = ByteArrayOutputStream()
      scaledCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
      val imageBytes = baos.toByteArray()

      // Base64.DEFAULT puts line breaks into the encoded text.
      return Triple(
        scaledCompressedBitmap.width,
        scaledCompressedBitmap.height,
        Base64.encodeToString(imageBytes, Base64.DEFAULT)
      )
    } catch (e: OutOfMemoryError) {
    } catch (e: Exception) {
    }
    return null
  }
}
