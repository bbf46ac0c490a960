/*
 * The LinearLayout that roots the place-order sheet and the finding-driver panel in the
 * place-order layouts; it lays out its children as a plain LinearLayout does.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
