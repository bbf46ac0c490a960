/*
 * A ConstraintLayout Group only toggles the visibility of the views it references; this sets one
 * click listener on each of those views instead.
 */
package xyz.be.core.util

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.setOnClickListenerForAll(listener: (View) -> Unit) {
    val parent = parent as? View ?: return
    referencedIds.forEach { id ->
        parent.findViewById<View>(id)?.setOnClickListener(listener)
    }
}
