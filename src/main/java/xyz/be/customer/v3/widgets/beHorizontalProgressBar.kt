/*
 * A ProgressBar that adds only the two constructors, so its look comes entirely from XML
 * attributes and defStyleAttr.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.AttrRes

class beHorizontalProgressBar : ProgressBar {


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
