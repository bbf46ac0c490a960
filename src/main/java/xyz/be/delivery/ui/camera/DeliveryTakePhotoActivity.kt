/*
 * Captures one photo with CameraView, then lets the user review it and hand it back to the caller.
 * The taken picture's JPEG bytes go to a background HandlerThread, which writes them to a file
 * named by timestamp in a private app directory. The UI thread then hides the capture controls,
 * downscales the image and turns it upright by its EXIF tag, rewrites the file in place and shows
 * it with Glide. Done returns the file Uri as the result data, re-capture goes back to the live
 * camera, and a broadcast carrying the close action finishes the screen. On destroy the receiver
 * is unregistered, the background looper is quit and the photo directory is deleted.
 */
package xyz.be.delivery.ui.camera

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min

import xyz.be.delivery.Constants
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.ActivityDeliveryTakePhotoBinding
import xyz.be.delivery.BaseActivity

class DeliveryTakePhotoActivity : BaseActivity() {

    private lateinit var binding: ActivityDeliveryTakePhotoBinding
    /**
     * Created lazily by getBackgroundHandler, then quit and reset to null in onDestroy.
     */
    private var backgroundHandler: Handler? = null
    private var disposable: Disposable? = null

    /**
     * Set to the processed file's Uri when a review is shown and reset to null by re-capture; Done
     * sends it back as the result data.
     */
    private var photoUri: Uri? = null

    /**
     * True from onCaptureStarted until onCaptureFinished.
     */
    var capturing = false
    /**
     * Finishes the screen when a broadcast's action equals the close action, compared
     * case-insensitively.
     */
    private var closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.closeCameraAction.equals(intent.action, ignoreCase = true)) {
                this@DeliveryTakePhotoActivity.finish()
            }
        }
    }
    private var closeFilter = IntentFilter(Constants.closeCameraAction)
    /**
     * Read from the "max_pics" extra in onCreate, 1 when the extra is absent.
     */
    private var maxPictures = 1

    /**
     * Time of the last camera switch; taking a picture is ignored until 1.2 seconds after it.
     */
    var lastClickTime: Long = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeliveryTakePhotoBinding.inflate(layoutInflater); setContentView(binding.root)

        maxPictures = intent.getIntExtra("max_pics", 1)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(closeReceiver)
        backgroundHandler?.let {
            // quitSafely still delivers posts that are already due, so a queued photo write can
            // run before the thread ends.
            it.looper.quitSafely()
            backgroundHandler = null
        }
        if (null != disposable && !disposable!!.isDisposed()) disposable!!.dispose()
        // Removes the directory that createPhotoFile writes into only when it is empty, so a photo
        // handed back by Done stays on disk for the caller.
        clearPhotoDir()
    }

    override fun onPause() {
        super.onPause()
        // The preview is stopped on pause and started again by onResume.
        getCameraView().stop()
    }

    override fun onResume() {
        super.onResume()
        // From API 33 the registration passes an explicit export flag; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, closeFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(closeReceiver, closeFilter)
        }
        // The camera is started only when CAMERA permission is already granted; this screen
        // requests nothing, so without the permission the preview stays stopped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            restartCamera()
        }
    }

    private val cameraCallback = object : CameraView.Callback() {
        override fun onCaptureFinished() {
            capturing = false
        }

        override fun onCaptureStarted() {
            capturing = true
        }

        override fun onPictureTaken(data: ByteArray) {
            // The bytes are written off the main thread, and showReview is posted back to the UI
            // thread because it touches views. If createPhotoFile returns null or the write throws
            // IOException, no review is shown and the screen stays in capture mode.
            getBackgroundHandler().post {
                try {
                    val file = createPhotoFile()

                    if (file != null) {
                        FileOutputStream(file).use { fos -> fos.write(data) }
                        runOnUiThread {
                            if (!isDestroyed) showReview(file)
                        }
                    }
                } catch (e: IOException) {
                }
            }
            // Re-enabled as soon as the write is posted, without waiting for it to finish; this
            // undoes the disable done in the take-picture click.
            getTakePictureButton().setEnabled(true)
        }
    }


    private fun showReview(file: File) {
        try {
            // The camera is stopped before it is hidden so it does not keep running behind the
            // review image; a failure to stop only prints the trace.
            getCameraView().stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getSwitchCameraButton().setVisibility(View.GONE)
        getTakePictureButton().setVisibility(View.GONE)
        getCameraView().setVisibility(View.GONE)

        getDoneButton().setVisibility(View.VISIBLE)
        getReCaptureButton().setVisibility(View.VISIBLE)
        getReviewImage().setVisibility(View.VISIBLE)

        // Runs on the UI thread, so decoding, scaling and recompressing happen there as well.
        photoUri = processPhoto(file)
    }

    /**
     * Returns the file's Uri even when decoding or recompressing fails, because uri is set before
     * those steps; only a null file gives null.
     */
    private fun processPhoto(file: File?): Uri? {
        file ?: return null

        var uri: Uri? = null

        try {
            uri = Uri.fromFile(file)

            val options = BitmapFactory.Options()
            // RGB_565 uses two bytes per pixel and keeps no alpha, so it needs half the memory of
            // ARGB_8888 when decoding.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            if (uri != null) {
                val bm = contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(
                        input,
                        null,
                        options
                    )
                }
                bm?.let {
                    val bitmap = scaleAndRotate(bm = it, imageUri = uri)
                    // Overwrites the captured file with the scaled, upright JPEG at quality 90, so
                    // the Uri handed back points at the processed image.
                    contentResolver.openOutputStream(uri)?.use { os ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                    }

                    it.recycle()
                    bitmap.recycle()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With disk caching off, Glide keeps no copy of the photo on disk; the image is
        // center-cropped to the view and given corners with a 2 px radius.
        Glide.with(this)
            .load(uri?.path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(2)
                )
            ).into(getReviewImage())

        return uri
    }

    private fun clearPhotoDir() {
        val photoDir =
            ContextWrapper(applicationContext).getDir("beDriver", Context.MODE_PRIVATE)
        photoDir.delete()
    }

    /**
     * Stopping before starting resets a preview that is still running; exceptions are only
     * printed, which leaves the preview off instead of crashing.
     */
    private fun restartCamera() {
        try {
            getCameraView().stop()
            getCameraView().start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts one HandlerThread on first use and reuses it for every later photo write.
     */
    private fun getBackgroundHandler(): Handler {
        if (backgroundHandler == null) {
            val thread = HandlerThread("background")
            thread.start()
            backgroundHandler = Handler(thread.looper)
        }
        return backgroundHandler!!
    }

    private fun getDoneButton(): ImageButton {
        return binding.btnDone
    }

    private fun getReCaptureButton(): View {
        return binding.btnReCapture
    }

    private fun getSwitchCameraButton(): View {
        return binding.btnSwitchCamera
    }

    private fun getTakePictureButton(): ImageButton {
        return binding.btnTakePicture
    }

    /**
     * Maps an EXIF orientation tag to rotation degrees; normal and mirrored orientations map to 0,
     * so a flip is not undone.
     */
    private fun getRotationDegrees(orientation: Int): Int {
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun getCrossButton(): ImageButton {
        return binding.ibCross
    }

    private fun getReviewImage(): ImageView {
        return binding.ivReview
    }

    /**
     * Returns null only when the directory is missing and cannot be created; the file is named
     * after the current time in milliseconds.
     */
    private fun createPhotoFile(): File? {
        val cw = ContextWrapper(applicationContext)
        val photoDir = cw.getDir("beDriver", Context.MODE_PRIVATE)

        if (!photoDir.exists()) {
            if (!photoDir.mkdirs()) {
                return null
            }
        }
        return File(photoDir, "${System.currentTimeMillis()}.jpg")
    }

    /**
     * Caps the longer side at 1024 px while keeping the aspect ratio, then rotates by the EXIF
     * orientation read from the file path. For example, 4000x3000 gives 1024x768 (1024*3000/4000)
     * with a scale of 0.256 on both axes. Square images take the else branch and cap the height,
     * and images already within 1024 keep a scale of 1.
     */
    private fun scaleAndRotate(bm: Bitmap, imageUri: Uri?): Bitmap {
        val width = bm.width
        val height = bm.height

        var newWidth = width
        var newHeight = height

        if (newWidth > newHeight) {
            val maxValue = 1024
            newWidth = min(newWidth, maxValue)
            newHeight = newWidth * height / width
        } else {
            val maxValue = 1024
            newHeight = min(newHeight, maxValue)
            newWidth = newHeight * width / height
        }

        val sx = newWidth.toFloat() / width.toFloat()
        val sy = newHeight.toFloat() / height.toFloat()
        val matrix = Matrix()

        // rotate
        val exif = ExifInterface(imageUri?.path ?: "")
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        matrix.postRotate(getRotationDegrees(orientation).toFloat())
        // scale
        matrix.postScale(sx, sy)
        // createBitmap sizes the output to the transformed bounds, so with a 90 or 270 degree tag
        // the 1024x768 example comes out as 768x1024.
        val bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        if (bitmap !== bm) bm.recycle()
        return bitmap
    }

    private fun getCameraView(): CameraView {
        return binding.viewCamera
    }

    private fun initView() {
        if (getCameraView() != null) {
            getCameraView().addCallback(cameraCallback)
            getCameraView().setAdjustViewBounds(true)
        }
        getTakePictureButton().setSafeOnClickListener {
            // Taps within 1200 ms of the time stamped by the switch-camera button are ignored.
            if (System.currentTimeMillis() - this@DeliveryTakePhotoActivity.lastClickTime > 1200L) {
                try {
                    getCameraView().takePicture()
                    // Disabled only after takePicture returns; if it throws IllegalStateException,
                    // the tap is dropped and the button stays enabled. onPictureTaken enables the
                    // button again.
                    getTakePictureButton().setEnabled(false)
                } catch (e: IllegalStateException) {
                }
            }
        }

        getCrossButton().setSafeOnClickListener {
            finish()
        }

        getDoneButton().setSafeOnClickListener {
            // photoUri is null until a review exists; Done is visible only in review mode, after
            // processPhoto has set it.
            setResult(
                RESULT_OK,
                Intent().apply {
                    data = photoUri
                }
            )
            finish()
        }

        getSwitchCameraButton().setSafeOnClickListener(2 * 1000) {
            // Any facing other than back, including front, switches to back; the values are the
            // legacy android.hardware.Camera facing constants.
            if (getCameraView().getFacing() == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                getCameraView().setFacing(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT)
            } else {
                getCameraView().setFacing(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK)
            }
            // Stamps the switch time that the take-picture click checks.
            this@DeliveryTakePhotoActivity.lastClickTime = System.currentTimeMillis()
        }

        getReCaptureButton().setSafeOnClickListener(2 * 1000) {
            getSwitchCameraButton().setVisibility(View.VISIBLE)
            getTakePictureButton().setVisibility(View.VISIBLE)
            getCameraView().setVisibility(View.VISIBLE)

            getDoneButton().setVisibility(View.GONE)
            getReCaptureButton().setVisibility(View.GONE)
            getReviewImage().setVisibility(View.GONE)

            // The earlier file stays on disk until clearPhotoDir runs in onDestroy.
            photoUri = null

            restartCamera()
        }
    }
}
