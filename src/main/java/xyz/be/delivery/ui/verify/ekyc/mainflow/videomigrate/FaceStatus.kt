/*
 * Reports a face check's outcome as pending, success, or an error holding per-condition results
 * and an optional bitmap.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

import android.graphics.Bitmap

sealed interface FaceStatus {
    object Pending : FaceStatus
    object Success : FaceStatus
    /**
     * The defaults give faceCount 0, so a bare Error() always reports its face as invalid.
     */
    data class Error(
        val faceCount: Int = 0,
        val eye09: Boolean = true,
        val eyeLessThan09: Boolean = true,
        val alignXValid: HeadAlign = HeadAlign.ZERO,
        val alignYValid: HeadAlign = HeadAlign.ZERO,
        val alignZValid: HeadAlign = HeadAlign.ZERO,
        val smile: Boolean = false,
        val closeEye: Boolean = false,
        val bitmap: Bitmap? = null
    ) : FaceStatus {
        // True unless exactly one straight, neutral face with open eyes is seen
        val isFaceInvalid: Boolean
            get() = !(faceCount == 1 && !closeEye && !smile && alignXValid == HeadAlign.ZERO &&
                    alignYValid == HeadAlign.ZERO && alignZValid == HeadAlign.ZERO &&
                    eyeLessThan09 && eye09)
    }
}
