/*
 * Builds a bottom bar whose center slot holds a promoted image, and gives it a top edge with a
 * cradle cut around that image. It inflates its own layout and hands the bar, navigation and image
 * views to the base class through overrides. readAttributes fills the binding, so every accessor
 * here depends on that call having run first. createTopEdgeTreatment measures the bar and clears
 * the image's bottom margin. It then does one of two things by bar type: it hides the image and
 * returns a flat edge, or it lifts the image by the vertical offset and returns a circular or
 * hexagonal cutout sized from the image's layout width.
 */
package xyz.be.customer.newHome.widgets.bottomBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.EdgeTreatment
import xyz.be.customer.databinding.LayoutBottomBarWithImageBinding
import xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment.BottomAppBarHexagonWithImageEdge
import xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment.BottomBarWithImageTopEdgeTreatment
import xyz.be.customer.v3.widgets.beImageView

class beBottomBarWithImage : beBottomBar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Assigned only in readAttributes; as a lateinit property, reading it through any accessor
     * before that call throws.
     */
    private lateinit var binding: LayoutBottomBarWithImageBinding

    private val btnPromoted: beImageView
        get() = binding.btnPromoted

    /**
     * Measures with unspecified size on both axes and lays the view out at its origin, so its
     * width and height hold real values even before the framework's own layout pass.
     */
    private fun measureAndLayout(view: View) {
        view.isDrawingCacheEnabled = true
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(measureSpec, measureSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun createTopEdgeTreatment(value: TypeBar): EdgeTreatment {
        // Measuring first means bottomBar.height, read below, is set. The margin is then cleared
        // so a NORMAL bar keeps no lift left from an earlier type.
        measureAndLayout(bottomBar)
        (btnPromoted.layoutParams as? MarginLayoutParams)?.bottomMargin = 0
        return when (value) {
            TypeBar.NORMAL -> {
                // Flat bar: the image is hidden, and a zero promoted width makes the treatment
                // draw a straight top line.
                setPromotedVisibility(false)
                BottomBarWithImageTopEdgeTreatment(0, 0f, 0f, 0f)
            }
            TypeBar.CIRCLE -> {
                (btnPromoted.layoutParams as? MarginLayoutParams)?.bottomMargin =
                    fabVerticalOffset.toInt()
                // Depth relative to half the bar height; e.g. offset 20 on a bar 56 high gives -8,
                // which is negative, so the raw 20 is passed instead.
                val offset = fabVerticalOffset - bottomBar.height / 2
                BottomBarWithImageTopEdgeTreatment(
                    promotedWidth = btnPromoted.layoutParams.width,
                    fabMargin = fabCradleMargin,
                    roundedCornerRadius = fabCradleRoundedCornerRadius,
                    cradleVerticalOffset = if (offset < 0F) fabVerticalOffset else offset
                )
            }
            TypeBar.HEXAGON -> {
                (btnPromoted.layoutParams as? MarginLayoutParams)?.bottomMargin =
                    fabVerticalOffset.toInt()
                // Unlike the circular case, the hexagon receives the bar height itself and works
                // out its depth from it.
                BottomAppBarHexagonWithImageEdge(
                    promotedWidth = btnPromoted.layoutParams.width,
                    bottomHeight = bottomBar.height,
                    fabCradleMarginHorizontal = fabCradleMarginHorizontal,
                    fabCradleMarginVertical = fabCradleMarginVertical,
                    roundedCornerRadius = fabCradleRoundedCornerRadius,
                    fabCradleVerticalOffset = fabVerticalOffset
                )
            }
        }
    }

    override val promotedView: ImageView get() = btnPromoted

    override val bottomBar: BottomAppBar get() = binding.bottomBar

    override val navigation: BottomNavigationView get() = binding.navigation

    override fun readAttributes(attrs: AttributeSet?) {
        // Inflating with this view as root attaches the layout here, and doing it before
        // super.readAttributes means the bound views exist when the base class continues.
        binding = LayoutBottomBarWithImageBinding.inflate(LayoutInflater.from(context), this)
        super.readAttributes(attrs)
    }

    override fun showPromotedView() {
        btnPromoted.show()
    }

    override fun hidePromotedView() {
        // The hidden callback is empty, so nothing further runs once the image is hidden.
        btnPromoted.hide(object : beImageView.OnVisibilityChangedListener() {
            override fun onHidden(view: beImageView) {
            }
        })
    }

    override fun setPromotedImageDrawable(drawable: Drawable?) {
        btnPromoted.setImageDrawable(drawable)
    }

    /**
     * Routes through the show and hide overrides, so createTopEdgeTreatment hides the image by the
     * same path callers use.
     */
    override fun setPromotedVisibility(isVisibility: Boolean) {
        if (isVisibility) {
            showPromotedView()
        } else
            hidePromotedView()
    }

}
