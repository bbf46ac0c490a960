/*
 * An AppCompatTextView subclass that adds no behavior; @JvmOverloads generates the constructors
 * that inflation needs, defaulting to null attrs and style 0.
 */
package xyz.be.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class PadTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
