/*
 * Gives the swipe threshold config for a change between two boolean states.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

// Same swipe threshold between any two states.
@OptIn(ExperimentalMaterialApi::class)
internal object ItemPresetMessageThreshold : (Boolean, Boolean) -> ThresholdConfig {
    /**
     * Both states are ignored; each call builds a new FractionalThreshold of 0.3, meaning 30
     * percent of the distance.
     */
    override fun invoke(from: Boolean, to: Boolean): ThresholdConfig {
        return FractionalThreshold(
            fraction = 0.3f,
        )
    }
}
