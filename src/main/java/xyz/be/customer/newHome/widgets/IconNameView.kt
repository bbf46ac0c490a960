/*
 * Shows an icon with a name and an optional "new" badge with a label, arranged either vertically
 * (icon above name) or side by side. XML attributes are read once when the view is built and
 * stored in fields such as orientation, marginText, wrapContent and keepHeight. Every measure pass
 * turns those fields into a ConstraintSet and applies it to the inflated ConstraintLayout. Setters
 * only change the stored field and the child layout params, then request a layout so the next
 * onMeasure rebuilds the anchors. Glide fills the icon from a URL.
 */
package xyz.be.customer.newHome.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.databinding.IconNameViewBinding
import xyz.be.customer.v3.utils.isNotBlank
import xyz.be.customer.v3.utils.setInvisibleIf
import xyz.be.customer.v3.widgets.beFrameLayout
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.new_core_ui.common.dpToPxRounded

class IconNameView : beFrameLayout {
    private lateinit var binding : IconNameViewBinding

    companion object

    private val img: beImageView get() = binding.icon
    private val root: ConstraintLayout get() = binding.root
    private val tvLabel: BeTextView get() = binding.labelText
    private val tvName: BeTextView get() = binding.nameText
    private val vNew: ConstraintLayout get() = binding.newBadge
    /**
     * Only written here; onMeasure does not read it.
     */
    private var marginIcon = 0
    /**
     * Used by onMeasure as the gap between icon and name, so a change takes effect on the next
     * measure pass.
     */
    private var marginText = 0
    private var wrapContent = false
    private var maxLines = 1
    private var keepHeight = false
    /**
     * Reused on every measure pass: it is re-cloned from root each time, so its contents never
     * outlive one pass.
     */
    private var constraintSet = ConstraintSet()
    /**
     * Starts at -1, so the first setOrientation call always counts as a change. onMeasure treats 1
     * as vertical and every other value, including -1 when no attributes are given, as side by
     * side. setNew handles only 0 differently.
     */
    private var orientation = -1
    /**
     * Also starts at -1, which matches getResourceId's fallback, so a missing attribute leaves the
     * name's style untouched.
     */
    private var textAppearance = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyIconNameAttributes(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyIconNameAttributes(attrs)
    }

    /**
     * Inflates the binding, so no child getter may be used before this runs. Styleable entries are
     * read by raw index and the order matters: orientation is set first because setMarginIcon and
     * setMarginText use it to choose top or left margins.
     */
    private fun applyIconNameAttributes(attrs: AttributeSet?) {
        binding = IconNameViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        constraintSet.clone(root)
        attrs?.also {
            context.obtainStyledAttributes(
                it, R.styleable.IconNameView
            ).apply {
                // A missing attribute gives 1, which differs from the initial -1 and so selects
                // the vertical layout.
                setOrientation(getInt(1, 1))
                setMarginIcon(getDimension(3, 0f).toInt())
                setMarginText(getDimension(4, 0f).toInt())
                setTextAppearance(getResourceId(0, -1))
                setIconSize(getDimension(2, 0f).toInt())
                wrapContent = getBoolean(6, false)
                maxLines = getInt(5, 1)
                keepHeight = getBoolean(7, false)
            }.recycle()
        }
    }

    private fun setIconSize(size: Int) {
        // Writes the same size to width and height, which keeps the icon square. Nothing happens
        // if the icon has no layout params yet.
        img.layoutParams?.also {
            it.height = size
            it.width = size
        }
    }

    fun setNew(isNew: Boolean) {
        // With orientation 0 a hidden badge is GONE. In every other orientation, hiding goes
        // through setInvisibleIf with the negated flag.
        if (orientation == 0) {
            vNew.visibility = if (isNew) VISIBLE else GONE
        } else {
            vNew.setInvisibleIf(!isNew)
        }

    }

    fun loadImage(
        url : String?,
        @DrawableRes imgDefaultRes : Int?
    ) {
        // A null resource falls back to ic_home_default, which is passed to Glide as the error image.
        val resDefault = imgDefaultRes ?: R.drawable.ic_home_default
        // A null or blank URL leaves the current image unchanged, so any image set with
        // setImageResource stays in place.
        if (!url.isNullOrBlank()) {
            Glide.with(context)
                .load(url)
                .error(resDefault)
                .into(img)

        }
    }

    // Re-anchors icon and name for the current orientation on every measure pass.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Starting from a fresh clone and clearing every anchor these branches write keeps
        // constraints from a previous orientation from lingering.
        constraintSet.clone(root)
        constraintSet.clear(img.id, ConstraintSet.START)
        constraintSet.clear(img.id, ConstraintSet.END)
        constraintSet.clear(img.id, ConstraintSet.BOTTOM)

        constraintSet.clear(tvName.id, ConstraintSet.START)
        constraintSet.clear(tvName.id, ConstraintSet.END)
        constraintSet.clear(tvName.id, ConstraintSet.TOP)
        constraintSet.clear(tvName.id, ConstraintSet.BOTTOM)

        // Vertical case: the icon is centred in the parent and sits marginText above the name. The
        // name spans the icon's width and is pinned to the parent bottom.
        if (orientation == 1) {
            constraintSet.connect(img.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(img.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(img.id, ConstraintSet.BOTTOM, tvName.id, ConstraintSet.TOP, marginText)
            constraintSet.connect(tvName.id, ConstraintSet.START, img.id, ConstraintSet.START)
            constraintSet.connect(tvName.id, ConstraintSet.END, img.id, ConstraintSet.END)
            constraintSet.connect(tvName.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // wrapContent fixes the name height at 33 dp. keepHeight leaves the layout's own
            // height in place. Otherwise the height is the pixel size of dp_15.
            if (wrapContent) {
                constraintSet.constrainHeight(tvName.id, context.dpToPxRounded(33))
            } else if (!keepHeight) {
                val textHeight = context.resources.getDimension(R.dimen.dp_15).toInt()
                constraintSet.constrainHeight(tvName.id, textHeight)
            }
        } else {
            constraintSet.connect(img.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(img.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // wrapContent lets the name size itself with a 0.5 bias. Otherwise it gets a fixed
            // width derived from dp_32, with bias 0.
            if (wrapContent) {
                constraintSet.setHorizontalBias(tvName.id, 0.5f)
                constraintSet.constrainWidth(tvName.id, ConstraintSet.WRAP_CONTENT)
            } else {
                constraintSet.setHorizontalBias(tvName.id, 0f)
                val textWidth = context.resources.getDimension(R.dimen.dp_32).toInt()
                constraintSet.constrainWidth(tvName.id, textWidth)
            }
            // Tying the name's top and bottom to the icon's centres it vertically against the
            // icon, placed marginText to its right.
            constraintSet.connect(tvName.id, ConstraintSet.TOP, img.id, ConstraintSet.TOP)
            constraintSet.connect(tvName.id, ConstraintSet.BOTTOM, img.id, ConstraintSet.BOTTOM)
            constraintSet.connect(tvName.id, ConstraintSet.START, img.id, ConstraintSet.END, marginText)
        }

        // The constraints are applied before super.onMeasure so the current pass measures with
        // them.
        constraintSet.applyTo(root)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setImageResource(@DrawableRes resource: Int?) {
        // A null resource is ignored and the current image is kept.
        resource?.also {
            img.setImageResource(it)
        }
    }

    fun setImgNew(@DrawableRes res: Int) {
        vNew.setBackgroundResource(res)
    }

    fun setLabel(label: String?) {
        // Badge visibility follows whether the label isNotBlank.
        setNew(!label.isNullOrBlank())
        tvLabel.text = label
        // Posted so both widths are known after layout. For example, a label 80 px wide over a 48
        // px icon gives bias 0.5, which centres the badge; a 30 px label gives 1, which pushes it
        // to the end.
        tvLabel.post {
            (vNew.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = if (tvLabel.width > img.width) {
                    .5f
                } else {
                    1f
                }

                // Reassigning the params is what makes the bias change trigger a relayout.
                vNew.layoutParams = this
            }
        }
    }

    /**
     * Only acts when the value changes. It places the margin on top or left according to the
     * orientation at call time, and a later orientation change does not move it.
     */
    fun setMarginIcon(marginIcon: Int) {
        if (this.marginIcon != marginIcon) {
            this.marginIcon = marginIcon
            val margin = img.layoutParams as? MarginLayoutParams
            if (orientation == 1) {
                margin?.topMargin = marginIcon
            } else {
                margin?.leftMargin = marginIcon
            }

            img.layoutParams = margin
        }
    }

    /**
     * Same change check and orientation rule as setMarginIcon. onMeasure also reuses this value as
     * the icon-to-name constraint margin.
     */
    fun setMarginText(marginText: Int) {
        if (this.marginText != marginText) {
            this.marginText = marginText
            val margin = tvName.layoutParams as? MarginLayoutParams
            if (orientation == 1) {
                margin?.topMargin = marginText
            } else {
                margin?.leftMargin = marginText
            }

            tvName.layoutParams = margin
        }
    }

    fun setName(name: String?) {
        // maxLines is reapplied on every call, so the attribute value (default 1) is in force
        // whenever a name is shown.
        tvName.setMaxLines(maxLines)
        tvName.text = name
    }

    fun setOrientation(orientation: Int) {
        // requestLayout only on a real change, since onMeasure is where the orientation becomes
        // constraints.
        if (this.orientation != orientation) {
            this.orientation = orientation
            requestLayout()
        }
    }

    /**
     * The resource id is handed to BeTextView.setStyleActive, and repeated ids are skipped.
     */
    fun setTextAppearance(resId: Int) {
        if (this.textAppearance != resId) {
            this.textAppearance = resId
            tvName.styleActive = resId
            requestLayout()
        }
    }
}
