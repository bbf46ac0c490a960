/*
 * A row view that inflates its own binding, sets an optional icon and line visibility from XML
 * attributes, and shows one or two text lines through setData. Both constructors run init, which
 * must assign binding before any of the getter properties are read. setData picks the layout: with
 * a title, the name line shows the title and the address line shows the content; without one, the
 * content moves up into the name line.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.databinding.ViewTripDestinationItemBinding
import xyz.be.customer.utils.Utils

class TripDestinationItemView : ConstraintLayout {

    private lateinit var binding : ViewTripDestinationItemBinding


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }


    /**
     * These getters read binding on every access, so using them before init has run throws,
     * because binding is lateinit.
     */
    private val imgIcon: ImageView get() = binding.imgIcon

    private val tvAddress: BeTextView get() = binding.tvAddress

    private val tvName: BeTextView get() = binding.tvName

    private val vwLine: View get() = binding.vwLine

    private fun init(attrs: AttributeSet?) {
        // Passing true for attachToParent adds the inflated views as children of this layout.
        binding = ViewTripDestinationItemBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.TripDestinationItemView)
            // -1 marks a missing icon attribute, so only a real resource id reaches
            // setImageResource.
            val icon = a.getResourceId(0, -1)
            val white = a.getBoolean(1, false)
            if(icon != -1){
                imgIcon.setImageResource(icon)
            }
            // The second styleable entry defaults to false, so the line stays hidden unless the
            // XML sets it.
            vwLine.visibility =
                if (white) VISIBLE
                else GONE
            a.recycle()
        }
    }


    fun setData(title: String?, content: String?) {
        // Example: setData(null, "Main St") shows "Main St" as the name; setData("Home", "") shows
        // "Home" and hides the address.
        if (Utils.isNullOrEmpty(title)) {
            tvName.setText(content)
            tvAddress.visibility = GONE
        } else {
            tvName.setText(title)
            tvAddress.setText(content)
            tvAddress.visibility = if (TextUtils.isEmpty(content)) GONE else VISIBLE

        }
    }

}
