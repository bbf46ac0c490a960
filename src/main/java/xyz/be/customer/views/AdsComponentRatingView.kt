/*
 * Draws a card with an icon, title and content inside a colored border. The border is this
 * FrameLayout's own background, which shows around the content view where that view is inset by
 * its margins. setBackgroundColor is redirected to paint the content view instead. Values come
 * from styled attributes once in init and can be changed later through the property setters, each
 * of which updates its child immediately.
 */
package xyz.be.customer.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import xyz.be.customer.R
import xyz.be.customer.databinding.AdsComponentLayoutBinding

class AdsComponentRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AdsComponentLayoutBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Remembered so applyAttributes can use it as the border color default; it starts as white,
     * the same as the attribute default.
     */
    private var backgroundColor = Color.WHITE
    private val contentView get() = binding.contentView
    private val imgIcon get() = binding.imgIcon
    private val tvContent get() = binding.tvContent
    private val tvTitle get() = binding.tvTitle

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            imgIcon.setImageDrawable(field)
        }

    var title: String? = null
        set(value) {
            field = value
            tvTitle.text = field
        }

    var content: String? = null
        set(value) {
            field = value
            tvContent.text = field
        }

    /**
     * Null leaves the current background untouched; any color replaces it with a flat
     * ColorDrawable.
     */
    var borderColor: Int? = null
        set(value) {
            field = value
            value?.let {
                background = ColorDrawable(it)
            }
        }

    // The content view's margin leaves this view's background visible as the border
    var borderWidth: Int = 0
        set(value) {
            field = value
            (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                leftMargin = value
                topMargin = value
                rightMargin = value
                bottomMargin = value
            }
            contentView.requestLayout()
        }

    init {
        applyAttributes(attrs)
    }

    /**
     * Overridden so the border background stays separate: coloring this view recolors only the
     * inner content.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        contentView.setBackgroundColor(backgroundColor)
    }

    // Attribute indices within R.styleable.AdsComponentRatingView
    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.AdsComponentRatingView).apply {
            iconDrawable = getDrawable(3)
            title = getString(6)
            content = getString(5)
            // Must come before borderColor is read, because the border defaults to the background
            // color stored here; with no border color attribute the ring matches the content and
            // cannot be seen.
            setBackgroundColor(getColor(0, Color.WHITE))
            borderColor = getColor(1, backgroundColor)
            // getDimensionPixelSize turns dp or sp values into whole pixels, so borderWidth is
            // always in px.
            borderWidth = getDimensionPixelSize(2, 0)
            recycle()
        }
    }
}
