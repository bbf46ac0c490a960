/*
 * Subclasses the library's SimpleRecyclerView without adding behaviour, exposing its two XML
 * inflation constructors under this package's own type.
 */
package xyz.be.customer.emergency.component

import android.content.Context
import android.util.AttributeSet
import com.jaychang.srv.SimpleRecyclerView

class BeRecyclerView : SimpleRecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
