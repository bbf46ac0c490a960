/*
 * Defines an abstract CoordinatorLayout that wraps a BottomAppBar, a BottomNavigationView and a
 * promoted ImageView, all supplied by a subclass. Its properties forward each value to those
 * children, most of them to the bar's MaterialShapeDrawable background. Changing the bar type or
 * any cradle value rebuilds that drawable's top edge through the subclass's
 * createTopEdgeTreatment. Both constructors wrap the context in a MaterialComponents theme, then
 * call readAttributes before bindPromotedClick. Because this runs inside the superclass
 * constructor, a subclass must create its child views in its readAttributes override before it
 * calls super.
 */
package xyz.be.customer.newHome.widgets.bottomBar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import xyz.be.customer.R

abstract class beBottomBar : CoordinatorLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(
        ContextThemeWrapper(
            context,
            R.style.Theme_MaterialComponents_Light_NoActionBar
        ), attrs
    ) {
        childViewsReady = true
        readAttributes(attrs)
        bindPromotedClick()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        ContextThemeWrapper(
            context,
            R.style.Theme_MaterialComponents_Light_NoActionBar
        ), attrs, defStyleAttr
    ) {
        childViewsReady = true
        readAttributes(attrs)
        bindPromotedClick()
    }

    abstract val bottomBar: BottomAppBar

    abstract val navigation: BottomNavigationView

    abstract val promotedView: ImageView

    /**
     * Initializers store straight to the backing field without running the setter, so the bar
     * keeps its own tint until readAttributes assigns one.
     */
    var backgroundTint: ColorStateList? = ColorStateList.valueOf(Color.WHITE)
        set(value) {
            field = value
            bottomBar.backgroundTint = value
        }

    var navigateBackground: Drawable? = null
        set(value) {
            field = value
            navigation.background = value
        }

    var itemIconTintList: ColorStateList? = null
        set(value) {
            field = value
            navigation.itemIconTintList = value
        }

    var itemRippleColor: ColorStateList? = null
        set(value) {
            field = value
            navigation.itemRippleColor = value
        }

    /**
     * Every setter that casts bottomBar.background needs it to be a MaterialShapeDrawable; any
     * other background throws ClassCastException.
     */
    var shadowColor: Int = 0
        set(value) {
            field = value
            (bottomBar.background as MaterialShapeDrawable).setShadowColor(value)
        }

    /**
     * Width and colour are always applied together: each setter passes its new value along with
     * the other's current one.
     */
    var strokeColor: ColorStateList? = ColorStateList.valueOf(Color.WHITE)
        set(value) {
            field = value
            (bottomBar.background as MaterialShapeDrawable).setStroke(
                strokeWidth,
                value
            )
        }
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            (bottomBar.background as MaterialShapeDrawable).setStroke(
                value,
                strokeColor
            )
        }

    var paintStyle: Paint.Style = Paint.Style.FILL
        set(value) {
            field = value
            (bottomBar.background as MaterialShapeDrawable).setPaintStyle(value)
        }

    var promotedImage: Drawable? = null
        set(value) {
            field = value
            setPromotedImageDrawable(value)
        }

    var promotedClickListener: OnClickListener? = null

    // Assigning rebuilds the bar's top edge, so the cradle setters below reassign it
    var typeBar: TypeBar = TypeBar.NORMAL
        set(value) {
            field = value

            // Shown first so that createTopEdgeTreatment can hide it again for a type that has no
            // promoted view; in the other order, the hide would be undone.
            setPromotedVisibility(true)
            val topEdge = createTopEdgeTreatment(value)
            val materialShapeDrawable = bottomBar.background as MaterialShapeDrawable
            // Only the top edge is replaced; toBuilder keeps the rest of the current shape
            // appearance.
            materialShapeDrawable.setShapeAppearanceModel(
                materialShapeDrawable.shapeAppearanceModel
                    .toBuilder()
                    .setTopEdge(topEdge)
                    .build()
            )
        }

    var fabCradleMargin: Float = 0f
        set(value) {
            field = value
            // A nonzero value overrides both directional margins, e.g. 6 replaces horizontal 8 and
            // vertical 4 with 6 each, while zero leaves them as they were. Each assignment
            // rebuilds the edge, so a nonzero value rebuilds it three times.
            if (value != 0f) {
                fabCradleMarginHorizontal = fabCradleMargin
                fabCradleMarginVertical = fabCradleMargin
            }
            typeBar = typeBar
        }

    var fabCradleMarginHorizontal: Float = 0f
        set(value) {
            field = value
            typeBar = typeBar
        }

    var fabCradleMarginVertical: Float = 0f
        set(value) {
            field = value
            typeBar = typeBar
        }

    var fabCradleRoundedCornerRadius: Float = 0f
        set(value) {
            field = value
            typeBar = typeBar
        }

    var fabVerticalOffset: Float = 0f
        set(value) {
            field = value
            typeBar = typeBar
        }

    abstract fun showPromotedView()

    private fun dispatchPromotedClick(view: View) {
        promotedClickListener?.onClick(view)
    }

    protected abstract fun createTopEdgeTreatment(value: TypeBar): EdgeTreatment

    /**
     * The constructors call this after readAttributes, so promotedView exists by then. Taps go to
     * whatever promotedClickListener holds at that moment, or nowhere when it is null.
     */
    protected open fun bindPromotedClick() {
        promotedView.setOnClickListener { v -> dispatchPromotedClick(v) }
    }

    abstract fun setPromotedImageDrawable(drawable: Drawable?)

    abstract fun setPromotedVisibility(isVisibility: Boolean)

    abstract fun hidePromotedView()

    fun addMenuItem(groupId: Int, itemId: Int, order: Int, title: CharSequence?): MenuItem {
        return navigation.menu.add(groupId, itemId, order, title)
    }

    fun clearMenu() {
        navigation.menu.clear()
    }

    /**
     * Out-of-range indexes give null instead of throwing, e.g. index 5 on a five-item menu.
     */
    fun getMenuItem(index: Int): MenuItem? {
        return navigation.menu.let { menu ->
            if (index >= 0 && index < menu.size()) menu.getItem(index) else null
        }
    }

    fun isBottomBarHidden(): Boolean {
        // Also true while the bar is still sliding, since any nonzero translationY counts as
        // hidden.
        return visibility != VISIBLE || bottomBar.translationY != 0f
    }

    fun setAllowHideBottomBar(isAllow: Boolean) {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
            if (it is BottomBarBehavior) {
                it.setAllowHide(isAllow)
            }
        }
    }

    fun setOnItemSelectedListener(listener: NavigationBarView.OnItemSelectedListener?) {
        navigation.setOnItemSelectedListener(listener)
    }

    // False while the superclass constructor runs, before a subclass has created its child views
    private var childViewsReady = false

    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        if (childViewsReady) {
            bottomBar.setElevation(elevation)
        }
    }

    override fun setVisibility(visibility: Int) {
        // The bar animates in or out first. The promoted view is shown only for a non-NORMAL type
        // but is always hidden, and the wrapper's own visibility changes last.
        if (visibility == VISIBLE) {
            bottomBar.performShow()
            if (typeBar != TypeBar.NORMAL) {
                showPromotedView()
            }
        } else {
            bottomBar.performHide()
            hidePromotedView()
        }
        super.setVisibility(visibility)
    }

    protected open fun readAttributes(attrs: AttributeSet?) {
        // With no attributes, every property keeps its initializer value and the bar's top edge is
        // never built.
        attrs?.let {
            // The integer arguments below are positional indexes into the beBottomBar styleable
            // array, so they must follow that array's order.
            val ta =
                getContext().obtainStyledAttributes(
                    it,
                    R.styleable.beBottomBar
                )

            backgroundTint =
                MaterialResources.getColorStateList(
                    context,
                    ta,
                    0
                )
            // Assigned early so that the cradle setters further down, which each reassign typeBar,
            // rebuild the edge from this type.
            typeBar =
                TypeBar.fromValue(
                    ta.getInt(13, TypeBar.NORMAL.value)
                )
            elevation =
                ta.getDimensionPixelSize(2, 0).toFloat()
            shadowColor =
                ta.getColor(9, 0)
            val paintLayoutStyle: Int =
                ta.getInt(8, 0)
            // 1 maps to STROKE, 2 to FILL_AND_STROKE, and any other value, including the default
            // 0, to FILL.
            paintStyle =
                when (paintLayoutStyle) {
                    1 -> {
                        Paint.Style.STROKE
                    }

                    2 -> {
                        Paint.Style.FILL_AND_STROKE
                    }

                    else -> {
                        Paint.Style.FILL
                    }
                }
            // Set before strokeColor, so the first setStroke pairs the new width with the white
            // default colour, and the next call applies the colour that was read.
            strokeWidth =
                ta.getDimensionPixelOffset(12, 0).toFloat()
            strokeColor =
                MaterialResources.getColorStateList(
                    context,
                    ta,
                    11
                )
            promotedImage =
                ta.getDrawable(10)
            fabCradleMarginHorizontal =
                ta.getDimensionPixelOffset(
                    4,
                    0
                )
                    .toFloat()
            fabCradleMarginVertical =
                ta.getDimensionPixelOffset(
                    5,
                    0
                )
                    .toFloat()
            // Read after the directional margins, so a nonzero general margin wins over them.
            fabCradleMargin =
                ta.getDimensionPixelOffset(3, 0)
                    .toFloat()
            fabCradleRoundedCornerRadius =
                ta.getDimensionPixelOffset(
                    6,
                    0
                )
                    .toFloat()
            fabVerticalOffset =
                ta.getDimensionPixelOffset(
                    7,
                    0
                )
                    .toFloat()
            ta.recycle()
        }
    }
}
