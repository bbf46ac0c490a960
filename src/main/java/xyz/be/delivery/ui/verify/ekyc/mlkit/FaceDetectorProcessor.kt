/*
 * Runs ML Kit face detection on camera frames through the VisionProcessorBase hooks and turns each
 * result into FaceResult events for the onFace callback, each paired with the frame bitmap.
 * detectInImage hands the image to the detector. onSuccess first reports how many faces were
 * found, then reportFace emits head-pose, eye and smile events for every face, so one frame yields
 * many callbacks in a fixed order. The detector is built once at construction and closed in stop;
 * it is the only state the methods share.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.Locale

class FaceDetectorProcessor(
    context: Context,
    detectorOptions: FaceDetectorOptions?,
    private val onFace: (FaceResult, Bitmap?) -> Unit
) : VisionProcessorBase<List<Face>>(
    context
) {
    /**
     * Assigned in the init block and used by every detectInImage call until stop closes it.
     */
    private val detector: FaceDetector
    override fun stop() {
        super.stop()
        detector.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }

    override fun onSuccess(
        results: List<Face>,
        graphicOverlay: GraphicOverlay,
        originalCameraImage: Bitmap?
    ) {

            // The count event always comes first: two faces give MULTIPLE_FACE and then the full
            // per-face sequence twice, while zero faces give only NO_FACE.
            if (results.size > 1) {
                onFace(FaceResult.MULTIPLE_FACE, originalCameraImage)
            } else if (results.size == 0) {
                onFace(FaceResult.NO_FACE, originalCameraImage)
            } else {
                onFace(FaceResult.ONE_FACE, originalCameraImage)
            }
            for (face in results) {
                reportFace(face, originalCameraImage)
            }

    }

    override fun onFailure(e: Exception) {
        Log.e(MANUAL_TESTING_LOG, "Face detection failed", e)
        onFace(
            FaceResult.NO_FACE, null
        )
    }

    /**
     * True only when all three Euler angles lie within 16 degrees either way; X and Y accept
     * exactly ±16 but Z rejects it, so X=10, Y=-5, Z=16 gives false.
     */
    private fun isFacingCamera(face: Face): Boolean {
        val isX = !(face!!.headEulerAngleX > 16 || face.headEulerAngleX < -16)
        val isY = !(face.headEulerAngleY > 16 || face.headEulerAngleY < -16)
        val isZ = !(face.headEulerAngleZ >= 16 || face.headEulerAngleZ <= -16)
        return isX && isY && isZ
    }

    private fun reportFace(face: Face?, originalCameraImage: Bitmap?) {
        if (face == null) return
        Log.v(MANUAL_TESTING_LOG, "face bounding box: " + face.boundingBox.flattenToString())
        Log.v(MANUAL_TESTING_LOG, "face Euler Angle X: " + face.headEulerAngleX)
        Log.v(MANUAL_TESTING_LOG, "face Euler Angle Y: " + face.headEulerAngleY)
        Log.v(MANUAL_TESTING_LOG, "face Euler Angle Z: " + face.headEulerAngleZ)
        // This check uses a 16-degree band while the direction events below use 17, so an angle of
        // 16.5 still gives a centre event yet triggers RESET_EYE further down.
        val isFacingCamera = isFacingCamera(face)
        // Each axis yields exactly one event, for example X=20 gives LOOK_UP and X=-20 gives
        // LOOK_DOWN.
        if (face.headEulerAngleX > 17) {
            onFace(FaceResult.LOOK_UP, originalCameraImage)
        } else if (face.headEulerAngleX < -17) {
            onFace(FaceResult.LOOK_DOWN, originalCameraImage)
        } else {
            onFace(FaceResult.LOOK_X_CENTER, originalCameraImage)
        }
        if (face.headEulerAngleY > 17) {
            onFace(FaceResult.LOOK_LEFT, originalCameraImage)
        } else if (face.headEulerAngleY < -17) {
            onFace(FaceResult.LOOK_RIGHT, originalCameraImage)
        } else {
            onFace(FaceResult.LOOK_Y_CENTER, originalCameraImage)
        }
        // Z bounds are inclusive, so exactly 17 already counts as a tilt right.
        if (face.headEulerAngleZ >= 17) {
            onFace(FaceResult.LOOK_TILT_YOUR_HEAD_RIGHT, originalCameraImage)
        } else if (face.headEulerAngleZ <= -17) {
            onFace(FaceResult.LOOK_TILT_YOUR_HEAD_LEFT, originalCameraImage)
        } else {
            onFace(FaceResult.LOOK_TILT_YOUR_HEAD_CENTER, originalCameraImage)
        }
        // All landmarks; each type id lines up with the name at the same index below
        val landmarkTypes = intArrayOf(
            0, 11, 5,
            10,
            4,
            9,
            3,
            7,
            1,
            6
        )
        val landmarkTypesStrings = arrayOf(
            "MOUTH_BOTTOM",
            "MOUTH_RIGHT",
            "MOUTH_LEFT",
            "RIGHT_EYE",
            "LEFT_EYE",
            "RIGHT_EAR",
            "LEFT_EAR",
            "RIGHT_CHEEK",
            "LEFT_CHEEK",
            "NOSE_BASE"
        )
        // Only logs landmark positions and sends nothing to onFace; a landmark the detector did
        // not return is logged as missing.
        for (i in landmarkTypes.indices) {
            val landmark = face.getLandmark(landmarkTypes[i])
            if (landmark == null) {
                Log.v(
                    MANUAL_TESTING_LOG,
                    "No landmark of type: " + landmarkTypesStrings[i] + " has been detected"
                )
            } else {
                val landmarkPosition = landmark!!.position
                // Locale.US keeps a dot as the decimal separator whatever the device locale is.
                val landmarkPositionStr = String.format(
                    Locale.US,
                    "x: %f , y: %f", landmarkPosition.x, landmarkPosition.y
                )
                Log.v(
                    MANUAL_TESTING_LOG,
                    "Position for face landmark: " +
                            landmarkTypesStrings[i] +
                            " is :" +
                            landmarkPositionStr
                )
            }
        }
        val rightEyeOpenProbability = face.rightEyeOpenProbability
        val leftEyeOpenProbability = face.leftEyeOpenProbability
        // Both eye checks need both probabilities, which ML Kit leaves null when classification is
        // off. The two checks can both fire, for example right 0.95 and left 0.5 give
        // CONTAIN_EYE_09 and then CONTAIN_EYE_LESS_THAN_09.
        if (rightEyeOpenProbability != null && leftEyeOpenProbability != null) {
            if (rightEyeOpenProbability >= 0.9 || leftEyeOpenProbability >= 0.9) {
                onFace(FaceResult.CONTAIN_EYE_09, originalCameraImage)
            }
        }
        if (rightEyeOpenProbability != null && leftEyeOpenProbability != null) {
            if (rightEyeOpenProbability < 0.9 || leftEyeOpenProbability < 0.9) {
                onFace(FaceResult.CONTAIN_EYE_LESS_THAN_09, originalCameraImage)
            }
        }
        if (!isFacingCamera) {
            onFace(FaceResult.RESET_EYE, originalCameraImage)
        }
        // One closed eye is enough: right 0.01 with left 0.9 gives CLOSE_EYE, while missing
        // probabilities fall through to OPEN_EYE.
        if (rightEyeOpenProbability != null && leftEyeOpenProbability != null &&
            (rightEyeOpenProbability < 0.02 || leftEyeOpenProbability < 0.02)
        ) {
            onFace(FaceResult.CLOSE_EYE, originalCameraImage)
        } else {
            onFace(FaceResult.OPEN_EYE, originalCameraImage)
        }
        val smilingProbability = face.smilingProbability
        // A null probability counts as no smile, and exactly 0.5 also gives NO_SMILE.
        if (smilingProbability != null && smilingProbability > 0.5) {
            onFace(FaceResult.SMILE, originalCameraImage)
        } else {
            onFace(FaceResult.NO_SMILE, originalCameraImage)
        }
        Log.v(MANUAL_TESTING_LOG, "face left eye open probability: " + face.leftEyeOpenProbability)
        Log.v(MANUAL_TESTING_LOG, "face right eye open probability: " + rightEyeOpenProbability)
        Log.v(MANUAL_TESTING_LOG, "face smiling probability: " + smilingProbability)
        Log.v(MANUAL_TESTING_LOG, "face tracking id: " + face.trackingId)
    }

    companion object {
        private const val MANUAL_TESTING_LOG = "LogTagForTest"
    }

    /**
     * Runs at construction before any frame can be processed; with no options given it builds a
     * default set with tracking enabled.
     */
    init {
        val faceDetectorOptions = detectorOptions
            ?: FaceDetectorOptions.Builder().setClassificationMode(
                FaceDetectorOptions.CLASSIFICATION_MODE_ALL
            ).enableTracking().build()
        detector = FaceDetection.getClient(faceDetectorOptions)
    }
}
