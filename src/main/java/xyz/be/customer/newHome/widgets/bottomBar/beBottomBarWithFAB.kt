/*
 * Supplies beBottomBar's views from an inflated view-binding layout. The promoted view is a
 * FloatingActionButton, and the bar's top edge uses FAB cradle shapes. The binding is created
 * inside readAttributes, which the superclass constructor calls, so every property getter here
 * depends on that call having run.
 */
package xyz.be.customer.newHome.widgets.bottomBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.AttrRes
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import xyz.be.customer.databinding.LayoutBottomBarWithFabBinding
import xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment.BottomBarWithFABHexagonEdge

class beBottomBarWithFAB : beBottomBar {

    /**
     * lateinit with no initializer, so the value assigned during the superclass constructor is not
     * reset when this class's own initialization runs afterwards.
     */
    private lateinit var binding: LayoutBottomBarWithFabBinding

    override val bottomBar: BottomAppBar
        get() = binding.bottomBar

    override val navigation: BottomNavigationView
        get() = binding.navigation

    override val promotedView: ImageView
        get() = btnPromoted

    private val btnPromoted: FloatingActionButton
        get() = binding.btnPromoted

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun readAttributes(attrs: AttributeSet?) {
        // Must come before super.readAttributes, because its setters reach bottomBar and
        // navigation through binding.
        binding = LayoutBottomBarWithFabBinding.inflate(LayoutInflater.from(context), this)
        super.readAttributes(attrs)
    }

    override fun showPromotedView() {
        btnPromoted.show(object : FloatingActionButton.OnVisibilityChangedListener() {
            override fun onShown(fab: FloatingActionButton?) {
                super.onShown(fab)
            }

        })
    }

    override fun hidePromotedView() {
        btnPromoted.hide(object : FloatingActionButton.OnVisibilityChangedListener() {
            override fun onHidden(fab: FloatingActionButton) {
                super.onHidden(fab)
                // After the hide animation the button is made INVISIBLE, so it keeps its layout
                // space.
                fab.visibility = INVISIBLE
            }

        })
    }

    override fun setPromotedImageDrawable(drawable: Drawable?) {
        btnPromoted.setImageDrawable(drawable)
    }

    override fun setPromotedVisibility(isVisibility: Boolean) {
        if (isVisibility) btnPromoted.show() else btnPromoted.hide()
    }

    override fun createTopEdgeTreatment(value: TypeBar): BottomAppBarTopEdgeTreatment {
        return when (value) {
            TypeBar.NORMAL -> {
                // Undoes the show done in the typeBar setter, leaving no button over a cradle
                // built from zero values.
                setPromotedVisibility(false)
                BottomAppBarTopEdgeTreatment(0f, 0f, 0f)
            }

            TypeBar.CIRCLE -> {
                // CIRCLE and HEXAGON take the margin, corner radius and vertical offset set on this
                // bar, whose setters rebuild the edge.
                BottomAppBarTopEdgeTreatment(
                    fabCradleMargin,
                    fabCradleRoundedCornerRadius,
                    fabVerticalOffset
                )
            }

            TypeBar.HEXAGON -> {
                BottomBarWithFABHexagonEdge(
                    fabCradleMargin,
                    fabCradleRoundedCornerRadius,
                    fabVerticalOffset
                )
            }
        }

    }
}
