/*
 * Builds a card that shows an icon, a title and a content text. It inflates its layout into itself
 * and fills it from XML attributes when constructed. Each public property stores its value and
 * pushes it straight into the matching child view, so callers change the card by assigning
 * properties. The highlight flag switches between a vertical layout with the icon on the left and
 * a horizontal, centred one. It also picks the text styles, overwriting any earlier style
 * assignment.
 */
package xyz.be.customer.newHome.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.databinding.LayoutDriverAchievementViewBinding
import xyz.be.customer.newHome.extension.beLayoutGravity
import xyz.be.customer.newHome.extension.beMarginLeft
import xyz.be.customer.newHome.extension.beMarginTop
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.beImageView

class ItemDriverAchievementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /**
     * Declared before the init block so it is already inflated and attached to this card when
     * applyAttributes runs the setters below. Moving it after init would make those setters touch
     * an uninitialized binding.
     */
    private val binding: LayoutDriverAchievementViewBinding =
        LayoutDriverAchievementViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            imgIcon.setImageDrawable(field)
        }

    var iconUrl: String? = null
        set(value) {
            field = value
            // A null URL leaves whatever image the view already shows. Glide loads asynchronously,
            // so the image appears after this setter returns.
            value?.let {
                Glide.with(context).load(value)
                    .into(imgIcon)
            }
        }

    var iconWidth = -1
        set(value) {
            field = value
            // Create layout params if none are set yet, keeping the current height
            val layoutParams = imgIcon.layoutParams ?: ViewGroup.LayoutParams(value, iconHeight)
            // If the params were just created, iconHeight may still hold its default of -1, so
            // iconWidth = 40 yields params of (40, -1) until iconHeight is set.
            layoutParams.width = value
            imgIcon.layoutParams = layoutParams
        }

    var iconHeight = -1
        set(value) {
            field = value
            // Create layout params if none are set yet, keeping the current width
            val layoutParams = imgIcon.layoutParams ?: ViewGroup.LayoutParams(iconWidth, value)
            layoutParams.height = value
            imgIcon.layoutParams = layoutParams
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

    var highlight: Boolean = false
        set(value) {
            field = value
            // True stacks icon and text vertically with a 4 dp top gap and the icon on the left.
            // False places them side by side, centred, with an 8 dp left gap.
            if (field) {
                imgIcon.beLayoutGravity(Gravity.LEFT)
                lltContent.beLayoutGravity(Gravity.NO_GRAVITY)
                lltRoot.orientation = LinearLayout.VERTICAL
                lltContent.beMarginLeft(Utils.dpToPx(context, 0))
                lltContent.beMarginTop(Utils.dpToPx(context, 4))

                // These assignments run the style setters, so they replace any styles set earlier,
                // including those read from attributes.
                styleActiveTitle = R.style.TextView_H5
                styleActiveContent = R.style.TextView_B3
            } else {
                imgIcon.beLayoutGravity(Gravity.CENTER)
                lltContent.beLayoutGravity(Gravity.CENTER)
                lltRoot.orientation = LinearLayout.HORIZONTAL
                lltContent.beMarginLeft(Utils.dpToPx(context, 8))
                lltContent.beMarginTop(Utils.dpToPx(context, 0))

                styleActiveTitle = R.style.TextView_H6B
                styleActiveContent = R.style.TextView_B3
            }
        }

    var styleActiveTitle: Int = R.style.TextView_H5
        set(value) {
            field = value
            tvTitle.styleActive = value
        }

    var styleActiveContent: Int = R.style.TextView_B3
        set(value) {
            field = value
            tvContent.styleActive = value
        }


    // Reads the attributes by their index in R.styleable.ItemDriverAchievementView
    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ItemDriverAchievementView
        )

        // Missing size attributes fall back to -2, the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        iconWidth = typedArray.getDimensionPixelSize(6, -2)
        iconHeight = typedArray.getDimensionPixelSize(3, -2)
        iconDrawable = typedArray.getDrawable(4)
        title = typedArray.getString(11)
        content = typedArray.getString(10)
        setCardBackgroundColor(
            typedArray.getColor(
                2,
                Color.WHITE
            )
        )
        radius = typedArray.getDimension(0, 0f)
        cardElevation = typedArray.getDimension(1, 0f)

        styleActiveTitle = typedArray.getResourceId(9, R.style.TextView_H5)
        styleActiveContent = typedArray.getResourceId(9, R.style.TextView_B3)

        // Applied after the style ids so highlight's own style choice wins. With the default
        // false, the title ends up TextView_H6B whatever was read just above.
        highlight = typedArray.getBoolean(7, false)

        // Recycling returns the array to the framework, so it must not be read after this.
        typedArray.recycle()
    }

    init {
        applyAttributes(attrs)
    }


    /**
     * Uses one value for all four sides of CardView's content padding.
     */
    fun setContentPadding(padding: Int) {
        setContentPadding(padding, padding, padding, padding)
    }

    /**
     * Getter-only properties with no backing field read the binding on each access. They therefore
     * work from init even though declared after it.
     */
    private val imgIcon: xyz.be.customer.v3.widgets.beImageView get() = binding.imgIcon
    private val lltContent: LinearLayout get() = binding.lltContent
    private val lltRoot: LinearLayout get() = binding.rootContainer
    private val tvContent: xyz.be.coreui.widget.BeTextView get() = binding.tvContent
    private val tvTitle: xyz.be.coreui.widget.BeTextView get() = binding.tvTitle

}
