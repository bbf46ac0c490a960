/*
 * Draws the top edge of a bottom app bar with a cradle cut around a promoted image. The
 * constructor fixes image width, margin, shoulder radius and depth. getEdgePath also reads the
 * parent's current button corner radius, diameter and horizontal offset, which decide between a
 * round cutout and one with squarer corners. Interpolation is never read, so the cradle is always
 * drawn at full size. A zero width, or a depth at least as large as the half width, gives a
 * straight edge.
 */
package xyz.be.customer.newHome.widgets.bottomBar.edgeTreatment

import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapePath
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

class BottomBarWithImageTopEdgeTreatment(
    private val promotedWidth: Int,
    private val fabMargin: Float,
    private val roundedCornerRadius: Float,
    private val cradleVerticalOffset: Float
) : BottomAppBarTopEdgeTreatment(fabMargin, roundedCornerRadius, cradleVerticalOffset) {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Alter the shape of the BottomAppBar to include a cradle that the promoted image will rest
     * inside of.
     */
    override fun getEdgePath(
        length: Float,
        center: Float,
        interpolation: Float,
        shapePath: ShapePath
    ) {
        if (promotedWidth == 0) {
            // No promoted image width means we can just draw a straight path across the top.
            shapePath.lineTo(length, 0f)
            return
        }
        // Half span from half the image width plus two margins, halved; e.g. width 60 and margin 8
        // gives 23.
        val parentWidth = (2 * fabMargin + promotedWidth / 2f) / 2f
        val roundedCornerRadius = 1 * this.roundedCornerRadius

        val midHorizontalOffset = center + horizontalOffset

        // Equals the constructor depth; it is a var because a non-round cradle resets it to 0
        // below.
        var cradleVerticalOffset =
            (1 * this.cradleVerticalOffset) + (0 * parentWidth)
        // E.g. depth 30 against half width 23 gives 1.3, so the edge stays flat.
        if (cradleVerticalOffset / parentWidth >= 1f) {
            // The image will be placed mostly outside of the BottomAppBar so just draw a straight
            // line.
            shapePath.lineTo(length, 0f)
            return
        }
        val fabCornerSize = 1 * fabCornerRadius
        // Round when the parent has no set corner radius (-1) or the radius is half the diameter
        // within 0.1.
        val isRoundCradle = fabCornerRadius == -1f ||
            abs(fabCornerRadius * 2f - fabDiameter) < 0.1f
        val arcAngleCorrection: Float
        if (!isRoundCradle) {
            // Non-round cutouts sit flush at the top and nudge their arc angles by 1.75 degrees.
            arcAngleCorrection = 1.75f
            cradleVerticalOffset = 0f
        } else {
            arcAngleCorrection = 0f
        }
        val cradleParentWidth = parentWidth + roundedCornerRadius
        val cradleFabMargin = cradleVerticalOffset + roundedCornerRadius
        // Distance from center to each shoulder; e.g. half width 23, radius 4, depth 10 gives
        // sqrt(27² - 14²) ≈ 23.1.
        val cradleVerticalOffsetAdjusted = sqrt(
            (cradleParentWidth * cradleParentWidth - cradleFabMargin * cradleFabMargin).toDouble()
        ).toFloat()
        val cradleLeftPos = midHorizontalOffset - cradleVerticalOffsetAdjusted
        val cradleRightPos = midHorizontalOffset + cradleVerticalOffsetAdjusted
        // atan of 23.1 over 14 gives a shoulder sweep of about 58.8 degrees.
        val cradleAngleSin =
            Math.toDegrees(atan((cradleVerticalOffsetAdjusted / cradleFabMargin).toDouble()))
                .toFloat()
        // Angle where the cutout meets each shoulder; for a round cradle 90 - 58.8 = 31.2.
        val cutoutArcOffset = 90 - cradleAngleSin + arcAngleCorrection

        shapePath.lineTo(cradleLeftPos, 0F)
        shapePath.addArc(
            cradleLeftPos - roundedCornerRadius, 0f, cradleLeftPos + roundedCornerRadius,
            2 * roundedCornerRadius, 270.0f, cradleAngleSin
        )

        if (isRoundCradle) {
            // A circle of radius parentWidth centred cradleVerticalOffset above the edge, swept
            // between the shoulder joins; with 31.2 it starts at 148.8 and sweeps -117.6.
            shapePath.addArc(
                midHorizontalOffset - parentWidth, -parentWidth - cradleVerticalOffset,
                midHorizontalOffset + parentWidth, parentWidth - cradleVerticalOffset,
                180f - cutoutArcOffset, cutoutArcOffset * 2 - 180f
            )
        } else {
            // Left corner arc, straight bottom and right corner arc, each sized from the button's
            // corner size plus margin.
            val cornerDiameter = fabCornerSize * 2.0f
            val cutoutLeft = midHorizontalOffset - parentWidth
            shapePath.addArc(
                cutoutLeft, -(fabCornerSize + fabMargin),
                cutoutLeft + (fabMargin + cornerDiameter), fabMargin + fabCornerSize,
                180f - cutoutArcOffset, (2 * cutoutArcOffset - 180f) / 2f
            )
            val cutoutRight = midHorizontalOffset + parentWidth
            shapePath.lineTo(cutoutRight - (fabCornerSize + fabMargin / 2f), fabCornerSize + fabMargin)
            shapePath.addArc(
                cutoutRight - (cornerDiameter + fabMargin), -(fabCornerSize + fabMargin),
                cutoutRight, fabMargin + fabCornerSize,
                90f, -90 + cutoutArcOffset
            )
        }

        // Right shoulder ends at 270 degrees, level with the top edge, before the line to length.
        shapePath.addArc(
            cradleRightPos - roundedCornerRadius, 0f, cradleRightPos + roundedCornerRadius,
            2 * roundedCornerRadius, 270 - cradleAngleSin, cradleAngleSin
        )

        // Complete the straight path to the corner of the BottomAppBar.
        shapePath.lineTo(length, 0f)
    }

    companion object

}
