/*
 * Runs a CameraX session for the eKYC flow and hands its results to subclasses. After layout, it
 * finds the back and front cameras and sorts each camera's video qualities. It then binds a
 * preview plus exactly one of frame analysis, video recording or still capture. Setup runs in a
 * fixed order: onViewCreated builds the executor, the key receiver and the switch observer, then
 * initCameraOnLayout and initCameraProvider fill cameraCapabilities before bindCameraUseCases can
 * do anything. selectedCameraIndex and selectedQualityIndex pick an entry from cameraCapabilities,
 * recordingState drives toggleRecording, and frameProcessingEnabled gates analysis frames.
 * Subclasses supply the views and the preferred lens, and receive faces, photos and videos through
 * abstract callbacks.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.video.VideoRecordEvent.Finalize
import androidx.camera.video.VideoRecordEvent.Pause
import androidx.camera.video.VideoRecordEvent.Resume
import androidx.camera.video.VideoRecordEvent.Start
import androidx.camera.video.VideoRecordEvent.Status
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.min

import kotlinx.coroutines.launch

import xyz.be.core.ui.maps.effect.PulseAnimation
import xyz.be.core.util.queryFilePath
import xyz.be.customer.R
import xyz.be.delivery.ui.verify.ekyc.mainflow.utils.simulateClick
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.CameraCapability
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.toSize
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceDetectorProcessor
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceResult
import xyz.be.delivery.ui.verify.ekyc.mlkit.PreferenceUtils
import xyz.be.delivery.ui.verify.ekyc.mlkit.VisionImageProcessor
import xyz.be.delivery.util.combineLiveData

abstract class CameraFragment : Fragment() {

    companion object {
        /**
         * Builds only the File object and does not create it. The name is the current time
         * formatted with the given pattern in the US locale, followed by the extension, so two
         * calls in the same millisecond with the same pattern give the same name.
         */
        fun createOutputFile(
            baseFolder: File,
            format: String,
            extension: String
        ): File =
            File(
                baseFolder, SimpleDateFormat(
                    format, Locale.US
                ).format(System.currentTimeMillis()) + extension
            )
    }

    /**
     * Set to true inside bindCameraUseCases once the use cases are built; this class never resets
     * it.
     */
    var isBound = false

    /**
     * Display id of the viewfinder, recorded on first layout; it stays -1 when no display is
     * attached.
     */
    private var lastDisplayId: Int = -1

    private var preview: Preview? = null
    /**
     * Still-capture, video and analysis use cases are rebuilt on every bind, so references held
     * from an earlier bind go stale.
     */
    protected var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var imageAnalysis: ImageAnalysis? = null

    protected var camera: Camera? = null
    protected var cameraProvider: ProcessCameraProvider? = null

    /**
     * Index into cameraCapabilities. It is advanced modulo the list size by switchCamera and by
     * initCameraProvider when the preferred lens differs from the current one.
     */
    var selectedCameraIndex = 0
        private set

    /**
     * Never reassigned in this class, so the first entry of the sorted quality list is always
     * chosen, which is the lowest available quality.
     */
    private var selectedQualityIndex = 0

    /**
     * Replaced on every bind by createImageProcessor; it is null when the face detector could not
     * be constructed.
     */
    var imageProcessor: VisionImageProcessor? = null
        private set

    abstract val previewView: PreviewView
    abstract val contentView: View
    abstract val overlayView: ImageView

    /**
     * Assigned from previewView in onViewCreated, and it must be set before any bind or touch
     * handling runs.
     */
    lateinit var viewFinder: PreviewView

    /** Blocking camera operations are performed using this executor */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Maps the animation's scale to 1 - scale so the overlay shrinks as scale grows, and caps
     * alpha at 0.4. For example, scale 0.25 with alpha 0.8 gives scaleX and scaleY 0.75 and alpha
     * 0.4.
     */
    private val pulseAnimation = PulseAnimation { scale, alpha ->
        val view = overlayView
        view.scaleX = 1 - scale
        view.scaleY = 1 - scale
        view.alpha = min(0.4f, alpha)
    }

    /**
     * Holds one entry per available camera, back first and then front, filled once when the
     * provider is ready. While it is empty, bindCameraUseCases returns without binding.
     */
    private val cameraCapabilities = mutableListOf<CameraCapability>()
    /**
     * switchBusy is cleared by switchCamera. recordingActive is posted true on every record event
     * and false once a Finalize has been handled.
     */
    val backLensState = MutableLiveData(false)
    val switchBusy = MutableLiveData(false)
    val recordingActive = MutableLiveData(false)
    val backControlsState = combineLiveData(backLensState, recordingActive)

    /**
     * Pairs (switchBusy, recordingActive) for onCameraSwitchState, which reacts only when the
     * first value is true.
     */
    private val switchControlsState: LiveData<Pair<Boolean, Boolean>> =
        combineLiveData(switchBusy, recordingActive)

    /** Volume down button receiver used to trigger shutter */
    private val volumeDownReceiver = object : BroadcastReceiver() {
        // Reacts only to intents sent to the local action "key_event_action". A
        // KEYCODE_VOLUME_DOWN extra presses the capture button through simulateClick, and every
        // other key code is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> contentView.findViewById<AppCompatImageView>(R.id.camera_capture_button)!!
                    .simulateClick()
            }
        }
    }

    lateinit var outputDirectory: File
    private lateinit var broadcastManager: LocalBroadcastManager

    /**
     * recording is the handle from the last startRecording call. recordingState keeps the last
     * event that is not a Status. audioEnabled is never set true here, so recordings have no
     * audio.
     */
    private var recording: Recording? = null
    private var recordingState: VideoRecordEvent? = null
    private var audioEnabled = false

    /**
     * Shows a white foreground for 50 ms. Because takePhoto calls this 100 ms after its request,
     * the flash covers roughly 100 to 150 ms.
     */
    private fun flashOverlay(container: View) {
        container.foreground = ColorDrawable(Color.WHITE)
        container.postDelayed(
            { clearFlashOverlay(container) },
            50L
        )
    }

    private fun clearFlashOverlay(container: View) {
        container.foreground = null
    }

    /**
     * Used by switchCamera so that a bind failure, such as the missing-provider exception, is
     * printed instead of propagating to the UI thread.
     */
    private fun rebindCameraUseCases() {

        try {
            bindCameraUseCases()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Both of these properties read false until the camera provider has been obtained.
     */
    val hasBackCamera: Boolean
        get() = cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false

    val hasFrontCamera: Boolean
        get() = cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false

    private var frameProcessingEnabled = false

    /**
     * A multiple of the capability count maps to the back lens and anything else to the front.
     * With two cameras, 0 gives back, 1 gives front and 2 gives back; with one camera every index
     * gives back. When no cameras were found, it finishes the host activity.
     */
    fun resolveLensFacing(idx: Int): Int {
        if (cameraCapabilities.isEmpty()) {
            requireActivity().finish()
            return CameraSelector.LENS_FACING_BACK
        }
        return if (idx % cameraCapabilities.size == 0) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
    }

    /**
     * Null until capabilities are loaded or when the index is outside the list.
     */
    val selectedLensFacing: Int?
        get() = cameraCapabilities.getOrNull(selectedCameraIndex)?.lensFacing

    abstract fun isAnalysisEnabled(): Boolean

    /**
     * Returns silently until a camera, a quality and a lens are all known. Preview and still
     * capture use 4:3, the recorder uses the selected quality, and analysis uses that quality's
     * size. Binding picks preview+analysis when analysis is enabled and analysisMode is true,
     * preview+video when analysis is enabled and analysisMode is false, and preview+still capture
     * otherwise.
     */
    @SuppressLint("MissingPermission", "UnsafeOptInUsageError")
    open fun bindCameraUseCases(analysisMode: Boolean = true) {
        if (cameraCapabilities.isEmpty()) return
        val cameraSelectorOption = selectedQuality ?: return
        val lensFacing = selectedLensFacing ?: return

        // The same size serves as the analysis target resolution and as the metering surface size
        // for tap-to-focus.
        val imgSize = cameraSelectorOption.toSize()
        // Requires the viewfinder to be attached to a display, which is why the first bind waits
        // for layout.
        val rotation = viewFinder.display.rotation
        val cameraProvider =
            cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setTargetRotation(rotation)
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        // Builds the selector from the single chosen quality.
        val qualitySelector = QualitySelector.from(cameraSelectorOption)
        val recorder =
            Recorder.Builder().setQualitySelector(qualitySelector).build()
        videoCapture = VideoCapture.withOutput(recorder)

        // Stops the previous face processor before creating a new one, so each bind gets a fresh
        // detector.
        createImageProcessor()
        isBound = true

        // The analyzer runs on the single-thread cameraExecutor, so frames are handled one at a
        // time off the main thread.
        imageAnalysis = ImageAnalysis.Builder().setTargetRotation(rotation)
            .setTargetResolution(imgSize).build().apply {
                setAnalyzer(cameraExecutor) { image ->
                    onImageProxyReceived(image)
                }
            }

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        try {
            // Only one use case besides preview is bound at a time, so still capture, recording
            // and analysis are mutually exclusive per bind.
            camera = if (isAnalysisEnabled()) {
                if (analysisMode) cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageAnalysis
                ) else cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, videoCapture
                )
            } else {
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
                )
            }
            // The surface provider is attached only after binding succeeds, and onUseCasesBound
            // runs only on that same success path.
            preview?.setSurfaceProvider(viewFinder.surfaceProvider)
            onUseCasesBound()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        // The touch listener is reinstalled on every bind so that it uses the current imgSize.
        viewFinder.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            onPreviewTouch(
                imgSize, view, motionEvent
            )
        }
        viewFinder.performClick()
    }

    /**
     * Runs on cameraExecutor and forwards frames only while frame processing is switched on.
     */
    private fun onImageProxyReceived(imageProxy: ImageProxy) {
        if (frameProcessingEnabled) processImageProxy(imageProxy) else imageProxy.close()
    }

    abstract fun onUseCasesBound(): Unit?

    abstract fun onDisplayReady()
    abstract fun onCamerasBound()

    abstract fun processImageProxy(imageProxy: ImageProxy)

    // Any touch on the preview refocuses on its centre
    @SuppressLint("ClickableViewAccessibility")
    private fun onPreviewTouch(size: Size, view: View?, motionEvent: MotionEvent?): Boolean {
        // A new detector is built for each MotionEvent and onSingleTapConfirmed is called
        // directly, so every event (down, move and up) requests focus. The listener returns the
        // superclass result, which is false.
        return TapGestureDetector(size).onSingleTapConfirmed(motionEvent!!)
    }

    /**
     * While recording, a busy switch only stops the recording and leaves switchBusy true, so the
     * camera switch happens on a later emission in which recording is false.
     */
    private fun onCameraSwitchState(pair: Pair<Boolean, Boolean>) {
        val (busy, recording) = pair
        if (busy) {
            if (recording) stopRecording() else switchCamera()
        }
    }

    /**
     * Observes through viewLifecycleOwner, so the observation ends when the view is destroyed.
     */
    open fun observeCameraSwitch() {
        switchControlsState.observe(viewLifecycleOwner) { onCameraSwitchState(it) }
    }

    /**
     * Runs from viewFinder.post, after layout, so the display is attached. It tells the subclass
     * the display is ready before requesting the provider.
     */
    private fun initCameraOnLayout() {
        lastDisplayId = viewFinder.display?.displayId ?: -1
        onDisplayReady()
        try {
            initCameraProvider()
        } catch (exc: Exception) {
            // Handle any errors (including cancellation) here.
            exc.printStackTrace()
        }
    }

    /**
     * The listener runs on the main executor. Each existing camera, back then front, is bound to
     * the activity with no use cases only to read its cameraInfo. Supported qualities are reduced
     * to UHD, FHD, HD and SD and sorted in ascending priority, with UHD falling into the else
     * branch as 4. For example, [UHD, FHD, HD] becomes [HD, FHD, UHD].
     */
    private fun initCameraProvider() {

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            cameraProvider!!.unbindAll()

            val cameraSelectorOptions = arrayOf(
                CameraSelector.DEFAULT_BACK_CAMERA,
                CameraSelector.DEFAULT_FRONT_CAMERA
            )

            for (cameraSelectorOption in cameraSelectorOptions) {
                try {
                    if (cameraProvider?.hasCamera(cameraSelectorOption) == true) {

                        val camera = cameraProvider!!.bindToLifecycle(requireActivity(), cameraSelectorOption)
                        // Enumerate supported quality by camera
                        val supportedQualities =
                            QualitySelector.getSupportedQualities(camera.cameraInfo)
                        val filteredQualities = supportedQualities.filter {
                            listOf(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD).contains(it)
                        }
                        cameraCapabilities.add(
                            CameraCapability(
                                if (cameraSelectorOption == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT,
                                cameraSelectorOption,
                                filteredQualities.sortedWith { o1: Quality, o2: Quality ->
                                    fun qualityPriority(quality: Quality) = when (quality) {
                                        Quality.SD -> 1
                                        Quality.HD -> 2
                                        Quality.FHD -> 3
                                        else -> 4
                                    }
                                    qualityPriority(o1).compareTo(qualityPriority(o2))
                                })
                        )

                        // Checked after each camera is added. With a front preference and both
                        // cameras present, the back entry gives (0+1)%1 = 0, and after the front
                        // entry is added the index moves to 1, which is front. A back preference
                        // never moves the index.
                        val preferredLensFacing = preferredLensFacing
                        if (preferredLensFacing != null && preferredLensFacing != selectedLensFacing) {
                            selectedCameraIndex = (selectedCameraIndex + 1) % cameraCapabilities.size
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // The subclass is told the cameras are enumerated before the first real bind.
            onCamerasBound()

            // Build and bind the camera use cases
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    abstract val preferredLensFacing: Int?

    private val selectedQuality: Quality?
        get() = cameraCapabilities.getOrNull(selectedCameraIndex)?.qualities.orEmpty()
            .getOrNull(selectedQualityIndex)

    /**
     * Writes into the external video collection under a timestamped display name and starts on
     * cameraExecutor. It yields null when videoCapture has not been built; events arrive at
     * recordEventListener.
     */
    @SuppressLint("MissingPermission")
    private fun startRecording() {
        // create MediaStoreOutputOptions for our recorder
        val name = "CameraX-recording-" +
                SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                    .format(System.currentTimeMillis()) + ".mp4"
        val contentValues = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
        }
        val mediaStoreOutput = MediaStoreOutputOptions.Builder(
            requireActivity().contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
            .setContentValues(contentValues)
            .build()

        recording = (videoCapture?.output)?.prepareRecording(requireActivity(), mediaStoreOutput)?.run {
            if (audioEnabled) withAudioEnabled()
            start(cameraExecutor, recordEventListener)
        }
    }

    /**
     * Storing every event except Status lets toggleRecording see Start, Pause, Resume and
     * Finalize. recordingActive is posted true even for Finalize, and the Finalize coroutine then
     * posts false.
     */
    private val recordEventListener = Consumer<VideoRecordEvent> { event ->
        if (event !is Status) recordingState = event
        recordingActive.postValue(true)
        // handle Finalize event
        when (event) {
            is Finalize ->
                lifecycleScope.launch {
                    val uri = event.outputResults.outputUri

                    // On API 29 and above the output uri is passed straight to onVideoSaved. Older
                    // versions first resolve a file path and scan it, and call onVideoSaved only
                    // if the scan returns a uri.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        onVideoSaved(uri)
                    } else {
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(uri.queryFilePath(requireContext())),
                            null
                        ) { _: String?, uri: Uri? ->
                            if (uri != null) {
                                onVideoSaved(uri)
                            }
                        }
                    }
                    // Posted right after the work above is started, without waiting for the media
                    // scan callback.
                    recordingActive.postValue(false)
                }
        }
    }

    abstract fun onVideoSaved(outputUri: Uri)


    /**
     * Returns null when no still-capture use case has been built and Unit otherwise, so callers
     * can tell whether a capture was requested.
     */
    fun takePhoto(): Unit? {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return null
        // Create output file to hold the image
        val photoFile = createOutputFile(outputDirectory, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpg")
        val metadata = ImageCapture.Metadata().apply {
            // Photos from the front lens are stored mirrored horizontally.
            isReversedHorizontal = selectedLensFacing == CameraSelector.LENS_FACING_FRONT
        }
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                // The subclass gets its display-ready call again, which gives back the capture
                // button its tap disabled, so the photo can be taken again.
                override fun onError(exc: ImageCaptureException) {
                    activity?.runOnUiThread { onDisplayReady() }
                }

                // Runs on cameraExecutor, so the result is moved to the UI thread. It falls back
                // to a file uri when CameraX reports none.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    try {
                        requireActivity().runOnUiThread {
                            val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                            onPhotoSaved(savedUri)

                            // Below API 24 the legacy new-picture broadcast is also sent.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                requireActivity().sendBroadcast(
                                    Intent(android.hardware.Camera.ACTION_NEW_PICTURE, savedUri)
                                )
                            }
                            // Let the media scanner index the saved image
                            val mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(savedUri.toFile().extension)
                            context?.let {
                                MediaScannerConnection.scanFile(
                                    it,
                                    arrayOf(savedUri.toFile().absolutePath),
                                    arrayOf(mimeType)
                                ) { _, _ -> }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })

        // We can only change the foreground Drawable using API level 23+ API
        val mainContainer = contentView
        // The flash is scheduled whether or not the capture succeeds.
        mainContainer.postDelayed({
            flashOverlay(mainContainer)
        }, 100L)
        return Unit
    }

    abstract fun onPhotoSaved(savedUri: Uri)

    /**
     * Cycles through the cameras, so with two cameras the index goes 0, 1, 0. The rebind runs on
     * the UI thread, and switchBusy is cleared through setValue, which requires the main thread.
     */
    fun switchCamera() {
        selectedCameraIndex = (selectedCameraIndex + 1) % cameraCapabilities.size
        activity?.runOnUiThread {
            rebindCameraUseCases()
        }
        switchBusy.value = false
    }

    /**
     * Acts as a small state machine: no state or Finalize starts a recording, Start or Resume
     * pauses it, and Pause resumes it. Status events are never stored, so they never reach the
     * throwing branch.
     */
    fun toggleRecording() {
        when (val state = recordingState) {
            null, is Finalize -> {
                startRecording()
            }
            is Start, is Resume -> {
                recording?.pause()
            }
            is Pause -> {
                recording?.resume()
            }
            else -> throw IllegalStateException("recordingState in unknown state")
        }
    }

    /**
     * Does nothing when no recording exists; otherwise the Finalize event later arrives through
     * recordEventListener.
     */
    open fun stopRecording() {
        recording?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        imageProcessor?.stop()
    }

    fun setFrameProcessingEnabled(enabled: Boolean) {
        frameProcessingEnabled = enabled
    }

    /**
     * Undoes what onViewCreated set up: the analysis executor is shut down and the volume receiver
     * is unregistered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideOverlay()
        // Shut down our background executor
        cameraExecutor.shutdown()
        // Unregister the broadcast receiver
        broadcastManager.unregisterReceiver(volumeDownReceiver)
    }

    /**
     * Stops face processing and any active recording whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideOverlay()
        imageProcessor?.stop()
        stopRecording()
    }


    /**
     * On the first resume capabilities are not loaded yet, so this bind returns early and the
     * initial bind comes from initCameraProvider. Later resumes rebind directly.
     */
    override fun onResume() {
        super.onResume()
        bindCameraUseCases()
        startPulse()
    }

    /**
     * Hides the overlay and cancels any running animator before starting a new pulse, so only one
     * pulse runs at a time.
     */
    fun startPulse() {
        hideOverlay()
        pulseAnimation.startPulse(2.0f)
    }

    fun hideOverlay() {
        overlayView.visibility = View.GONE
        pulseAnimation.cancelAnimator()
    }

    /**
     * On failure it shows a toast with the exception message and leaves imageProcessor null, so
     * users of the processor must handle null.
     */
    fun createImageProcessor() {
        imageProcessor?.stop()
        imageProcessor = try {
            FaceDetectorProcessor(requireContext(), PreferenceUtils.createFaceDetectorOptions(), ::onFaceListener)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(), "Can not create image processor: " + e.localizedMessage,
                Toast.LENGTH_LONG
            ).show()
            null
        }
    }

    abstract fun onFaceListener(result: FaceResult, bitmap: Bitmap?)

    /**
     * The order matters: viewFinder and the executor must exist before any bind, and
     * outputDirectory must be set before takePhoto. The camera starts only after the posted layout
     * pass.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFinder = previewView

        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        broadcastManager = LocalBroadcastManager.getInstance(view.context)

        // Set up the intent filter that will receive key events
        val filter = IntentFilter().apply { addAction("key_event_action") }
        broadcastManager.registerReceiver(volumeDownReceiver, filter)

        // Determine the output directory
        outputDirectory = EKYCActivity.getMediaDir(requireContext())

        observeCameraSwitch()

        // Wait for the views to be properly laid out
        viewFinder.post { initCameraOnLayout() }
    }

    /**
     * Ignores the tap position and always meters the centre of a surface sized like the analysis
     * frames; for a 640x480 size the point is (320, 240). The request is autofocus only and
     * cancels after 1 second.
     */
    private inner class TapGestureDetector(private val size: Size) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val factory = SurfaceOrientedMeteringPointFactory(
                size.width.toFloat(), size.height.toFloat()
            )
            val point = factory.createPoint(size.width.toFloat() / 2, size.height.toFloat() / 2)
            try {
                camera?.cameraControl?.let {
                    val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                    action.setAutoCancelDuration(1, TimeUnit.SECONDS)
                    it.startFocusAndMetering(action.build())
                }
            } catch (e: CameraInfoUnavailableException) {
            }
            return super.onSingleTapConfirmed(e)
        }
    }
}
