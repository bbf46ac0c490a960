/*
 * Shows an address row of name, address, secondary address, extra address text, distance and
 * several icons, all held in an inflated layout binding. Each public property setter stores its
 * value and pushes it straight into the matching child view, so XML attributes and later code
 * assignments take the same path. The init block reads the styled attributes once through those
 * setters, then routes clicks on three children to the optional listener. The expanded state only
 * drives a rotation of the expand icon.
 */
package xyz.be.customer.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import xyz.be.customer.R
import xyz.be.customer.databinding.LayoutAddressBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener

class AddressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before every other property so the binding exists when setters or the init block
     * touch child views; inflating with this as root attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = LayoutAddressBinding.inflate(LayoutInflater.from(context), this)
    private val imgExpand get() = binding.imgExpand
    private val imgIcon get() = binding.imgIcon
    private val imgPlus get() = binding.imgPlus
    private val imgSaveLocation get() = binding.imgSaveLocation
    private val tvAddress get() = binding.tvAddress
    private val tvAddressPlus get() = binding.tvAddressPlus
    private val tvName get() = binding.tvName
    private val tvRight get() = binding.tvRight
    private val tvSecondaryAddress get() = binding.tvSecondaryAddress

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null,
     * clicks on the plus, save-location and secondary-address views do nothing.
     */
    var listener: AddressViewListener? = null

    /**
     * Only read by animateExpand; there is no getter, so callers must track the state themselves.
     */
    private var expanded: Boolean = false

    /**
     * A property initializer writes the backing field without calling the setter, so these null
     * and default values reach the views only once something is assigned.
     */
    var textName: String? = null
        set(value) {
            field = value
            tvName.text = value
        }

    var textAddress: String? = null
        set(value) {
            field = value
            tvAddress.text = value
        }

    var textAddressPlus: String? = null
        set(value) {
            field = value
            tvAddressPlus.text = value
        }

    var textDistance: String? = null
        set(value) {
            field = value
            tvRight.text = value
        }

    var iconSrc: Drawable? = null
        set(value) {
            field = value
            imgIcon.setImageDrawable(value)
        }

    var iconPlusSrc: Drawable? = null
        set(value) {
            field = value
            imgPlus.setImageDrawable(value)
        }

    /**
     * The setter runs only on assignment; a lookup that throws, such as
     * Resources.NotFoundException for an invalid id, is printed and leaves the current image in
     * place.
     */
    var iconResource: Int = -1
        set(value) {
            field = value
            try {
                imgIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this.context, value
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Same guarded lookup as iconResource, aimed at the plus icon.
     */
    var iconPlusResource: Int = -1
        set(value) {
            field = value
            try {
                imgPlus.setImageDrawable(
                    ContextCompat.getDrawable(
                        this.context, value
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Same guarded lookup as iconResource, aimed at the save-location icon.
     */
    var iconSaveLocation: Int = -1
        set(value) {
            field = value
            try {
                imgSaveLocation.setImageDrawable(
                    ContextCompat.getDrawable(
                        this.context, value
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Shares imgIcon with iconSrc and iconResource; Glide loads asynchronously, so its result can
     * replace a drawable that was set after this call.
     */
    var iconUrl: String = ""
        set(value) {
            field = value
            Glide.with(context).load(value).into(imgIcon)
        }

    var styleActiveTextPlus: Int = R.style.TextView_B2
        set(value) {
            field = value
            tvAddressPlus.styleActive = value
        }

    /**
     * Visibility properties expect View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    var visibilityName: Int = View.GONE
        set(value) {
            field = value
            tvName.visibility = value
        }

    var visibilityAddress: Int = View.GONE
        set(value) {
            field = value
            tvAddress.visibility = value
        }

    var visibilitySecondaryAddress: Int = View.GONE
        set(value) {
            field = value
            tvSecondaryAddress.visibility = value
        }

    var visibilityAddressPlus: Int = View.GONE
        set(value) {
            field = value
            tvAddressPlus.visibility = value
        }

    var visibilityIcon: Int = View.GONE
        set(value) {
            field = value
            imgIcon.visibility = value
        }

    var visibilityIconPlus: Int = View.GONE
        set(value) {
            field = value
            imgPlus.visibility = value
        }

    var visibilityIconExpand: Int = View.GONE
        set(value) {
            field = value
            imgExpand.visibility = value
        }

    var visibilityDistance: Int = View.GONE
        set(value) {
            field = value
            tvRight.visibility = value
        }

    var visibilityIconSaveLocation: Int = View.GONE
        set(value) {
            field = value
            imgSaveLocation.visibility = value
        }

    init {
        // The TypedArray is recycled as soon as applyAttributes has copied its values, so nothing
        // may keep a reference to it.
        context.obtainStyledAttributes(attrs, R.styleable.AddressView).apply {

            applyAttributes(this)

            recycle()
        }

        // Runs after the attributes are applied; the click handlers read listener only when a
        // click happens, so the listener can be assigned later.
        initEvents()
    }

    private fun animateExpand() {
        // Targets 180 degrees when expanded and 0 when collapsed, over 200 ms; a new call
        // mid-animation starts from the current angle, so toggling quickly still ends at the right
        // angle.
        imgExpand.animate().setDuration(200).rotation(if (expanded) 180.0f else 0.0f)
    }

    private fun initEvents() {
        imgPlus.setDebouncedClickListener {
            listener?.onPlusClick()
        }
        imgSaveLocation.setDebouncedClickListener {
            listener?.onSaveLocationClick()
        }
        tvSecondaryAddress.setDebouncedClickListener {
            listener?.onSecondaryAddressClick()
        }
    }

    // Attribute indices within R.styleable.AddressView
    private fun applyAttributes(arr: TypedArray) {
        // Each assignment goes through its setter, so the view updates at once; a missing string
        // or drawable attribute yields null and clears that child.
        textName = arr.getString(6)
        textAddress = arr.getString(4)
        textDistance = arr.getString(5)
        iconSrc = arr.getDrawable(0)
        iconPlusSrc = arr.getDrawable(2)
        styleActiveTextPlus =
            arr.getResourceId(3, R.style.TextView_B2)
        // Routed through setExpanded so the expand icon's angle matches the XML flag from the
        // start; true animates it from 0 to 180 degrees.
        setExpanded(arr.getBoolean(1, false))
        // Read as plain ints that default to GONE, so the XML values must equal View's visibility
        // constants.
        visibilityAddressPlus =
            arr.getInt(10, View.GONE)
        visibilityIconPlus =
            arr.getInt(9, View.GONE)
        visibilityIconExpand =
            arr.getInt(8, View.GONE)
        visibilityDistance =
            arr.getInt(7, View.GONE)
    }

    /**
     * The value is stored before animating because animateExpand reads expanded to pick its target
     * angle.
     */
    fun setExpanded(value: Boolean) {
        expanded = value
        animateExpand()
    }

    /**
     * Writes straight to the view and skips textAddress, so that property still holds its previous
     * string.
     */
    fun setAddressSpannable(spannable: SpannableString) {
        tvAddress.text = spannable
    }

    fun setMaxLinesTextAddress(maxLines: Int){
        tvAddress.maxLines = maxLines
    }

    fun setMaxLinesTextName(maxLines: Int){
        tvName.maxLines = maxLines
    }

    /**
     * Like setAddressSpannable, this leaves textName unchanged.
     */
    fun setNameSpannable(spannable: SpannableString) {
        tvName.text = spannable
    }

    fun setSecondaryAddress(spannable: SpannableString){
        tvSecondaryAddress.text = spannable
    }
}
