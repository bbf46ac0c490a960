/*
 * A HorizontalButton whose label defaults to the TextView_B3 text theme instead of TextView_H6B;
 * everything else is inherited.
 */
package xyz.be.coreui.component.button

import android.content.Context
import android.util.AttributeSet
import xyz.be.coreui.core_ui.R

class FeatureButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    textThemeResId: Int = R.style.TextView_B3,
) : HorizontalButton(context, attrs, defStyleAttr, textThemeResId)
