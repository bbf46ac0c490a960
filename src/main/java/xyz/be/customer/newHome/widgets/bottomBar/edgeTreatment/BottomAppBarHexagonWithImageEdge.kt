/*
 * Draws the top edge of a bottom app bar with a hexagon-shaped notch sized around a promoted image
 * of fixed width. getEdgePath runs from the left end to length: a line to the notch, a rounded
 * shoulder, a sloped side with a rounded inner corner, and a small arc at the bottom vertex. It
 * then draws the mirrored inner corner and shoulder and a final line. The interpolation argument
 * is never read, so the notch always has full depth. Every input comes from the constructor and
 * stays fixed.
 */
package xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment

import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapePath
import kotlin.math.atan
import kotlin.math.sqrt

class BottomAppBarHexagonWithImageEdge(
    private val promotedWidth: Int,
    private val bottomHeight : Int,
    private val fabCradleMarginHorizontal: Float,
    private val fabCradleMarginVertical: Float,
    private val roundedCornerRadius: Float,
    private val fabCradleVerticalOffset: Float
) : BottomAppBarTopEdgeTreatment(fabCradleMarginHorizontal, roundedCornerRadius, fabCradleVerticalOffset) {

    /**
     * Arc start angles in degrees; in ShapePath 270 points straight up from an arc's center and
     * 180 points left.
     */
    private val topArcAngle = 270
    private val bottomArcAngle = 180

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
        val fabDiameter = promotedWidth.toFloat()
        // Half the notch span: image width plus a horizontal margin on each side, halved; e.g.
        // width 60 and margin 8 gives 38.
        val parentWidth = (2 * fabCradleMarginHorizontal + fabDiameter) / 2f
        // Always the full constructor radius, independent of interpolation.
        val roundedCornerRadius = 1 * this.roundedCornerRadius
        // Depth of the bottom vertex of the hexagon.
        val cradleVerticalOffset = bottomHeight - fabCradleVerticalOffset + fabCradleMarginVertical
        val cradleParentWidth = parentWidth + roundedCornerRadius
        // Horizontal distance from center to each shoulder, by Pythagoras on half width plus
        // radius; e.g. 38 and 4 give sqrt(42² - 4²) ≈ 41.8.
        val cradleVerticalOffsetAdjusted = sqrt(
            (cradleParentWidth * cradleParentWidth - roundedCornerRadius * roundedCornerRadius).toDouble()
        ).toFloat()
        val cradleLeftPos = center - cradleVerticalOffsetAdjusted
        val cradleRightPos = center + cradleVerticalOffsetAdjusted
        // Shoulder sweep in degrees from atan of that distance over the radius; 41.8 over 4 gives
        // about 84.5.
        val cradleAngleSin =
            Math.toDegrees(atan((cradleVerticalOffsetAdjusted / roundedCornerRadius).toDouble()))
                .toFloat()
        shapePath.lineTo(cradleLeftPos, 0F)
        // Left shoulder: an arc in a square twice the radius wide, centred on cradleLeftPos,
        // starting pointing up.
        shapePath.addArc(
            cradleLeftPos - roundedCornerRadius, 0f, cradleLeftPos + roundedCornerRadius,
            2 * roundedCornerRadius, topArcAngle.toFloat(), cradleAngleSin
        )

        // Height of the upper inner corners, found by rising from the bottom vertex by half width
        // times a constant slope factor, less one radius.
        val hexagonFabVerticalOffset = (cradleVerticalOffset
                - (Math.tan(Math.toRadians(30.0))).toFloat() * parentWidth
                - roundedCornerRadius)
        shapePath.lineTo(
            cradleLeftPos + roundedCornerRadius,
            hexagonFabVerticalOffset + roundedCornerRadius / 2F
        )
        // Left inner corner, swept back from 180 degrees by the shoulder angle.
        shapePath.addArc(
            cradleLeftPos + roundedCornerRadius,
            hexagonFabVerticalOffset,
            cradleLeftPos + roundedCornerRadius * 2,
            hexagonFabVerticalOffset + roundedCornerRadius,
            bottomArcAngle.toFloat(),
            -cradleAngleSin
        )

        // Down to just left of center at full depth; the bottom vertex is then rounded by an arc
        // of fixed 20-unit width.
        shapePath.lineTo(center - 5, cradleVerticalOffset)

        shapePath.addArc(
            center - 10, cradleVerticalOffset - roundedCornerRadius,
            center + 10, cradleVerticalOffset,
            135F, -cradleAngleSin

        )


        // Back up the right side toward the right inner corner, which mirrors the left one around
        // center.
        shapePath.lineTo(
            cradleRightPos - 3 * roundedCornerRadius / 2F + 1,
            hexagonFabVerticalOffset + roundedCornerRadius
        )

        shapePath.addArc(
            cradleRightPos - roundedCornerRadius * 2,
            hexagonFabVerticalOffset,
            cradleRightPos - roundedCornerRadius,
            hexagonFabVerticalOffset + roundedCornerRadius,
            0F + cradleAngleSin,
            -cradleAngleSin
        )

        shapePath.lineTo(
            cradleRightPos - roundedCornerRadius,
            roundedCornerRadius - 2
        )

        // Starts 270 - cradleAngleSin and ends at 270, so the path rejoins the top edge flat
        // before the last line to length.
        shapePath.addArc(
            cradleRightPos - roundedCornerRadius,
            0f,
            cradleRightPos + roundedCornerRadius,
            2 * roundedCornerRadius,
            topArcAngle - cradleAngleSin,
            cradleAngleSin
        )

        // Complete the straight path to the corner of the BottomAppBar.
        shapePath.lineTo(length, 0f)
    }

}
