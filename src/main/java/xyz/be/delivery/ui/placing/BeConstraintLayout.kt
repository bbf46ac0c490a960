/*
 * The ConstraintLayout used in the place-order layouts (order detail peek view, finding-driver
 * content); it lays out its children as a plain ConstraintLayout does.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class BeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr)
