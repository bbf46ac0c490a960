/*
 * Helpers that set enabled state through a whole view subtree and hide a bottom sheet when its
 * behavior permits hiding.
 */
package xyz.be.core.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun View.setEnabledRecursive(enable: Boolean) {
    if (this is ViewGroup) {
        children.forEach { child ->
            child.setEnabledRecursive(enable)
        }
    }
    isEnabled = enable
}

fun BottomSheetBehavior<*>.hideBottomSheet() {
    // Non-hideable sheets are left unchanged.
    if (isHideable) {
        state = BottomSheetBehavior.STATE_HIDDEN
    }
}
