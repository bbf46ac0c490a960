/*
 * Radio button whose button drawable follows its checked state. Drawables come from the
 * beViewDrawable styleable, with fallback icons for the default and selected images. Every
 * setChecked call maps checked to SELECTED and unchecked to DEFAULT, which goes through
 * setSelectionState. This includes the call forced at the end of readAttributes.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import xyz.be.customer.R
import xyz.be.customer.v3.models.enums.SelectionViewState

class beRadioButton : AppCompatRadioButton {

    private var defaultDrawable: Drawable? = null
    private var disabledDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var selectedDisabledDrawable: Drawable? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        readAttributes(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    /**
     * Each branch assigns only when its drawable is non-null, so a missing drawable leaves the
     * current button image in place. DISABLED uses the disabled drawable, or the default one when none is set.
     */
    fun setSelectionState(stateSelection: SelectionViewState){
        when (stateSelection){
            SelectionViewState.DISABLED -> (disabledDrawable ?: defaultDrawable)?.let { buttonDrawable = it }
            SelectionViewState.SELECTED -> selectedDrawable?.let { buttonDrawable = selectedDrawable }
            SelectionViewState.SELECTED_DISABLED -> selectedDisabledDrawable?.let { buttonDrawable = selectedDisabledDrawable }
            else -> defaultDrawable?.let { buttonDrawable = defaultDrawable }
        }
    }

    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beViewDrawable)
            defaultDrawable = typedArray.getDrawable(1)
            disabledDrawable = typedArray.getDrawable(2)
            selectedDrawable = typedArray.getDrawable(0)
            selectedDisabledDrawable = typedArray.getDrawable(3)
            typedArray.recycle()
        }

        // Only default and selected get fallbacks; disabled and selected-disabled stay null unless
        // the XML sets them.
        if (defaultDrawable == null) {
            defaultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_radiobutton_small)
        }

        if (selectedDrawable == null) {
            selectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_radiobutton_selected_small)
        }

        // Reassigning the current value routes through the setChecked override, so the drawable
        // for the initial checked state is applied once the drawables are loaded.
        isChecked = isChecked
    }

    /**
     * super runs first so isChecked is up to date before the drawable is swapped. A RadioGroup
     * unchecking this button also arrives here.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        setSelectionState(if (checked) SelectionViewState.SELECTED else SelectionViewState.DEFAULT)
    }
}
