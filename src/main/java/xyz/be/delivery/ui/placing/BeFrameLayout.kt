/*
 * The FrameLayout used in the place-order layouts (order detail peek view, finding-driver
 * content); it lays out its children as a plain FrameLayout does.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BeFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
