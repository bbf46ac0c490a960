/*
 * Pairs a lens facing and camera selector with that camera's supported video qualities.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

import androidx.camera.core.CameraSelector
import androidx.camera.video.Quality

data class CameraCapability(
    val lensFacing: Int,
    val camSelector: CameraSelector,
    val qualities: List<Quality>
)
