/*
 * Cuts a hexagon-like notch into a bottom app bar's top edge around a floating button. Depth and
 * rounding are blended by the interpolation value the Material shape system passes in. getEdgePath
 * reads the button diameter, corner radius and horizontal offset held by the parent edge
 * treatment, so their values at draw time shape the notch. It draws a flat line when there is no
 * button, or when the cradle would be as deep as its half width. Otherwise it draws a shoulder, an
 * inner corner, a small bottom arc, then the mirrored corner, shoulder and the rest of the edge.
 */
package xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment

import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapePath
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

class BottomBarWithFABHexagonEdge(
    private val fabMargin: Float,
    private val roundedCornerRadius: Float,
    private val cradleVerticalOffset: Float
) : BottomAppBarTopEdgeTreatment(fabMargin, roundedCornerRadius, cradleVerticalOffset) {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Alter the shape of the BottomAppBar to include a hexagon shaped indent that the FAB will rest
     * inside of.
     */
    override fun getEdgePath(
        length: Float,
        center: Float,
        interpolation: Float,
        shapePath: ShapePath
    ) {

        // Local copy of the parent's fabDiameter, read once per draw.
        val fabDiameter = fabDiameter
        if (fabDiameter == 0f) {
            // No fab diameter means we can just draw a straight path across the top.
            shapePath.lineTo(length, 0f)
            return
        }
        // Half the notch span; e.g. diameter 56 and margin 8 gives 36.
        val parentWidth = (2 * fabMargin + fabDiameter) / 2f
        // Scales with interpolation: no rounding at 0, the full radius at 1.
        val roundedCornerRadius = interpolation * this.roundedCornerRadius
        // Notch center, moved sideways by the parent's horizontalOffset.
        val cradleHorizontalOffset = center + horizontalOffset
        // Blends from parentWidth at interpolation 0 to the configured depth at 1, so at 0 the
        // check below hits exactly 1 and the edge is flat; e.g. offset 10, half width 36,
        // interpolation 0.5 gives 23.
        val cradleVerticalOffset =
            interpolation * this.cradleVerticalOffset + (1 - interpolation) * parentWidth
        if (cradleVerticalOffset / parentWidth >= 1f) {
            // The fab will be placed mostly outside of the BottomAppBar so just draw a straight
            // line.
            shapePath.lineTo(length, 0f)
            return
        }
        val fabCornerSize = interpolation * fabCornerRadius
        // A set corner radius that is not half the diameter means a non-round button, which sits
        // flush at depth 0; otherwise the cradle depth is used.
        val fabVerticalOffset = if (fabCornerRadius != -1f &&
            abs(fabCornerRadius * 2f - fabDiameter) >= 0.1f
        ) {
                0f
            } else {
                cradleVerticalOffset
            }
        val cradleFabMargin = parentWidth + roundedCornerRadius
        val cradleParentWidth = fabVerticalOffset + roundedCornerRadius
        // Pythagoras on half width plus radius against depth plus radius; e.g. 40 and 4 give
        // sqrt(1600 - 16) ≈ 39.8.
        val cradleVerticalOffsetAdjusted = sqrt(
            (cradleFabMargin * cradleFabMargin - cradleParentWidth * cradleParentWidth).toDouble()
        ).toFloat()
        // cradleRightPos lies left of center and cradleLeftPos right of it; the drawing below uses
        // them in that order.
        val cradleRightPos = cradleHorizontalOffset - cradleVerticalOffsetAdjusted
        val cradleLeftPos = cradleHorizontalOffset + cradleVerticalOffsetAdjusted
        // atan of 39.8 over 4 gives a shoulder sweep of about 84.3 degrees.
        val cradleAngleSin =
            Math.toDegrees(atan((cradleVerticalOffsetAdjusted / cradleParentWidth).toDouble()))
                .toFloat()
        shapePath.lineTo(cradleRightPos, 0f)
        shapePath.addArc(
            cradleRightPos - roundedCornerRadius, 0f, cradleRightPos + roundedCornerRadius,
            2 * roundedCornerRadius, 270.0f, cradleAngleSin
        )
        val halfFabCornerSize = fabCornerSize / 2
        shapePath.lineTo(cradleRightPos + roundedCornerRadius, halfFabCornerSize + fabMargin)
        // The inner corner sweeps the supplement of the shoulder angle, about 95.7 degrees in that
        // example.
        val innerArcSweep = 180 - cradleAngleSin
        shapePath.addArc(
            cradleRightPos + roundedCornerRadius, halfFabCornerSize + fabMargin,
            cradleRightPos + 2 * roundedCornerRadius, halfFabCornerSize + fabMargin + roundedCornerRadius,
            180f - cradleAngleSin, innerArcSweep
        )

        // The bottom arc and the points around it use fixed offsets (5, 10, 12, 15) that do not
        // scale with the inputs or interpolation.
        shapePath.lineTo(cradleHorizontalOffset - 5f, fabMargin + fabCornerSize + roundedCornerRadius - 5f)
        shapePath.addArc(
            cradleHorizontalOffset - 10f, fabCornerSize + fabMargin + roundedCornerRadius - 15,
            12 + cradleHorizontalOffset, fabCornerSize + fabMargin + roundedCornerRadius - 5F,
            135F, -60F
        )
        val rightInnerArcLeft = cradleLeftPos - 2 * roundedCornerRadius
        shapePath.lineTo(
            rightInnerArcLeft + 10f,
            halfFabCornerSize + fabMargin + roundedCornerRadius - 5f
        )
        val rightInnerArcRight = cradleLeftPos - roundedCornerRadius
        // Right inner corner starts at 80 degrees and sweeps back by the inner sweep less 36.
        shapePath.addArc(
            rightInnerArcLeft + 2f, halfFabCornerSize + fabMargin - 6F,
            rightInnerArcRight, halfFabCornerSize + fabMargin + roundedCornerRadius - 4F,
            80F, -innerArcSweep + 36
        )
        shapePath.lineTo(rightInnerArcRight, roundedCornerRadius - 2f)
        // Right shoulder ends at 270 degrees, level with the top, before the final line to length.
        shapePath.addArc(
            rightInnerArcRight, 0f,
            cradleLeftPos + roundedCornerRadius, 2 * roundedCornerRadius,
            270.0f - cradleAngleSin, cradleAngleSin
        )
        shapePath.lineTo(length, 0f)

    }

    companion object

}
