/*
 * Extends AppCompatTextView with two features: compound drawables loaded from URLs with their own
 * per-side sizes, and automatic switching between a hint text appearance and an active one
 * depending on whether the text is blank. Every property setter applies its effect at once, so
 * applyAttributes only has to assign properties read from XML. All compound-drawable changes go
 * through the overridden setCompoundDrawablesWithIntrinsicBounds. It sizes each drawable from the
 * per-side fields and stores it wrapped in WrappedDrawable, and code that reads the drawables back
 * unwraps them before reuse.
 */
package xyz.be.coreui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.utils.WrappedDrawable

class BeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Assigning a URL starts an asynchronous Glide load. When the load finishes, the image becomes
     * the left drawable and the other three sides are read from compoundDrawables at that moment,
     * so sides set in the meantime are kept. A null or blank URL loads nothing and leaves the
     * current drawable in place. The top, right and bottom URL properties work the same way for
     * their side.
     */
    var drawableUrlLeft: String? = null
        set(value) {
            field = value
            loadDrawableUrl(value) {
                if (drawableUrlLeft == value) setCompoundDrawablesWithIntrinsicBounds(it, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
            }
        }

    var drawableUrlTop: String? = null
        set(value) {
            field = value
            loadDrawableUrl(value) {
                if (drawableUrlTop == value) setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], it, compoundDrawables[2], compoundDrawables[3])
            }
        }

    var drawableUrlRight: String? = null
        set(value) {
            field = value
            loadDrawableUrl(value) {
                if (drawableUrlRight == value) setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], it, compoundDrawables[3])
            }
        }

    var drawableUrlBottom: String? = null
        set(value) {
            field = value
            loadDrawableUrl(value) {
                if (drawableUrlBottom == value) setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], it)
            }
        }

    /**
     * Per-side sizes are in pixels, and -1 (the XML default) or null means the drawable's
     * intrinsic dimension. Each setter passes the current four drawables back in so their bounds
     * are recomputed at once. For example, drawableWidthLeft = 48 with height -1 gives the left
     * drawable bounds (0, 0, 48, intrinsicHeight).
     */
    var drawableWidthLeft: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableHeightLeft: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableWidthRight: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableHeightRight: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableWidthTop: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableHeightTop: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableWidthBottom: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }
    var drawableHeightBottom: Int? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
            )
        }

    /**
     * Holds the style resource last passed to setTextAppearance; because it starts at -1, the
     * first applyStyle call always applies a style.
     */
    private var appliedStyle = -1

    /**
     * Changing either the hint or the active style calls applyStyle, which calls setTextAppearance
     * only if the chosen resource differs from appliedStyle.
     */
    var styleHint = R.style.TextView_B2
        set(value) {
            field = value
            applyStyle()
        }
    var styleActive = R.style.TextView_H6M
        set(value) {
            field = value
            applyStyle()
        }

    /**
     * When false, applyStyle returns at once; applyAttributes assigns this before styleHint and
     * styleActive, so their setters already respect it.
     */
    private var useStyle = true
        set(value) {
            field = value
            applyStyle()
        }

    private var textHelper = TextHelper(this)

    /**
     * textHelper is declared above this block, so it exists before readAttributes runs; the
     * TypedArray is recycled right after applyAttributes, so everything must be read inside it.
     */
    init {
        init()
        textHelper.readAttributes(attrs)
        val attrsArray =
            context.obtainStyledAttributes(attrs, R.styleable.BeTextView)
        applyAttributes(attrsArray)
        attrsArray.recycle()
    }

    private fun init() {
    }

    // Uses the active style when there is text, otherwise the hint style
    private fun applyStyle(isForce: Boolean = false) {
        if (!useStyle) return

        // Text made only of whitespace counts as blank, so "  " selects styleHint; null text also
        // selects styleHint.
        val style = if (text?.trim()?.isNotEmpty() == true) styleActive else styleHint
        if (style != appliedStyle || isForce) {
            appliedStyle = style
            setTextAppearance(style)
        }
    }

    /**
     * Returns the inner drawable so bounds are set on it, and passes any other drawable, or null,
     * through unchanged.
     */
    private fun unwrapDrawable(drawable: Drawable?): Drawable? {
        return (drawable as? WrappedDrawable)?.wrapped ?: drawable
    }

    private fun applyAttributes(typeArray: TypedArray) {
        useStyle = typeArray.getBoolean(R.styleable.BeTextView_use_style, true)

        styleHint = typeArray.getResourceId(R.styleable.BeTextView_style_hint, R.style.TextView_B2)
        styleActive =
            typeArray.getResourceId(R.styleable.BeTextView_style_active, R.style.TextView_H6M)

        drawableUrlLeft = typeArray.getString(R.styleable.BeTextView_drawableUrlLeft)
        drawableUrlTop = typeArray.getString(R.styleable.BeTextView_drawableUrlTop)
        drawableUrlRight = typeArray.getString(R.styleable.BeTextView_drawableUrlRight)
        drawableUrlBottom = typeArray.getString(R.styleable.BeTextView_drawableUrlBottom)

        // getDimension converts the XML dimension to pixels, and toInt truncates it; a missing
        // attribute yields -1, which means "use the intrinsic size".
        drawableWidthLeft = typeArray.getDimension(R.styleable.BeTextView_drawableWidthLeft, -1f).toInt()
        drawableHeightLeft = typeArray.getDimension(R.styleable.BeTextView_drawableHeightLeft, -1f).toInt()

        drawableWidthTop = typeArray.getDimension(R.styleable.BeTextView_drawableWidthTop, -1f).toInt()
        drawableHeightTop = typeArray.getDimension(R.styleable.BeTextView_drawableHeightTop, -1f).toInt()

        drawableWidthRight = typeArray.getDimension(R.styleable.BeTextView_drawableWidthRight, -1f).toInt()
        drawableHeightRight = typeArray.getDimension(R.styleable.BeTextView_drawableHeightRight, -1f).toInt()

        drawableWidthBottom = typeArray.getDimension(R.styleable.BeTextView_drawableWidthBottom, -1f).toInt()
        drawableHeightBottom = typeArray.getDimension(R.styleable.BeTextView_drawableHeightBottom, -1f).toInt()

        applyStyle()
    }

    /**
     * Builds and starts a Glide request for a Drawable. Both listener methods return true, so
     * Glide puts nothing into a target itself, and the result reaches the view only through
     * callback. An exception while setting up the request is printed and swallowed, and the
     * drawable stays unchanged.
     */
    private fun loadDrawableUrl(url: String?, callback: (Drawable) -> Unit) {
        try {
            url?.takeIf { it.trim().isNotEmpty() }?.let {
                Glide.with(context).asDrawable()
                    .load(it)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The callback is posted to the main looper because it changes the
                            // view's drawables, which has to happen on the UI thread.
                            Handler(Looper.getMainLooper()).post {
                                callback(resource)
                            }
                            return true
                        }

                    })
                    .submit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for null and reuses an existing WrappedDrawable, so drawables passed back in
     * from compoundDrawables are not wrapped twice.
     */
    private fun wrapDrawable(drawable: Drawable?): WrappedDrawable? =
        if (drawable == null) null else (drawable as? WrappedDrawable ?: WrappedDrawable(drawable))

    /**
     * Turns the -1 "unset" marker into null so that ?: can fall back to the intrinsic size.
     */
    private fun Int?.nullIfEqual(other: Int) = if (this == other) null else this

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Runs on every text change, but setTextAppearance is called only when the text switches
        // between blank and non-blank, because of the appliedStyle check.
        applyStyle()
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?
    ) {
        // Width and height fall back to intrinsic values independently, so a set width with an
        // unset height keeps the intrinsic height.
        unwrapDrawable(left)?.apply {
            setBounds(0, 0, drawableWidthLeft.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightLeft.nullIfEqual(-1) ?: intrinsicHeight)
        }
        unwrapDrawable(top)?.apply {
            setBounds(0, 0, drawableWidthTop.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightTop.nullIfEqual(-1) ?: intrinsicHeight)
        }
        unwrapDrawable(right)?.apply {
            setBounds(0, 0, drawableWidthRight.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightRight.nullIfEqual(-1) ?: intrinsicHeight)
        }
        unwrapDrawable(bottom)?.apply {
            setBounds(0, 0, drawableWidthBottom.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightBottom.nullIfEqual(-1) ?: intrinsicHeight)
        }

        // Relative start/end drawables take the place of left/right when present
        var lft = left
        // Indexes 0 and 2 of compoundDrawablesRelative are start and end; if one is set, it gets
        // the left or right size and replaces the left or right argument.
        unwrapDrawable(compoundDrawablesRelative[0])?.apply {
            setBounds(0, 0, drawableWidthLeft.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightLeft.nullIfEqual(-1) ?: intrinsicHeight)
            lft = this
        }

        var rt = right
        unwrapDrawable(compoundDrawablesRelative[2])?.apply {
            setBounds(0, 0, drawableWidthRight.nullIfEqual(-1) ?: intrinsicWidth, drawableHeightRight.nullIfEqual(-1) ?: intrinsicHeight)
            rt = this
        }

        // Each side is wrapped before it is stored, which is why every drawable read back in this
        // class is unwrapped first.
        super.setCompoundDrawablesWithIntrinsicBounds(
            wrapDrawable(lft), wrapDrawable(top), wrapDrawable(rt), wrapDrawable(bottom)
        )
    }

    override fun setTextAppearance(resId: Int) {
        // Both overloads run TextHelper's applyStyles after the appearance is applied, including
        // when applyStyle calls them.
        super.setTextAppearance(resId)
        textHelper.applyStyles()
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        super.setTextAppearance(context, resId)
        textHelper.applyStyles()
    }

}
