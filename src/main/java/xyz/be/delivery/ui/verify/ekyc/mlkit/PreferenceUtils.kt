/*
 * Builds one fixed FaceDetectorOptions set and answers true to the landmark and classification
 * queries. Everything sits in the companion, so callers need no instance.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

import com.google.mlkit.vision.face.FaceDetectorOptions

abstract class PreferenceUtils {
    companion object {
        fun createFaceDetectorOptions(
        ): FaceDetectorOptions {
            // The minimum face size of 0.1 makes ML Kit skip faces narrower than a tenth of the
            // image width.
            var optionsBuilder =
                FaceDetectorOptions.Builder().setLandmarkMode(
                    (
                            FaceDetectorOptions.LANDMARK_MODE_ALL
                            ))
                    .setContourMode((
                            FaceDetectorOptions.CONTOUR_MODE_ALL
                            )).setClassificationMode(
                        FaceDetectorOptions.CLASSIFICATION_MODE_ALL
                    ).setPerformanceMode((
                            FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE
                            ))
                    .setMinFaceSize(
                        0.1f
                    )

            return optionsBuilder.build()
        }

        fun isLandmarkEnabled(): Boolean {
            return true
        }

        fun isClassificationEnabled(): Boolean {
            return true
        }
    }
}
