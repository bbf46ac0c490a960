/*
 * Builds a rounded-rectangle outline with a half-circle notch cut into the top and bottom edges at
 * the same x position. The path runs clockwise from the top-left corner, alternating straight
 * edges with arcs. It is returned as a generic outline, so ticketShadowStable uses the path as it
 * is.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.promo

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * All three values are in pixels and are used without the density; cutRatio places the notch
 * centre as a fraction of the width.
 */
class TopBottomCutRoundedShape(
    private val cutRadius: Float,
    private val cutRatio: Float,
    private val cornerRadius: Float
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        // For width 300 and cutRatio 0.3 the notches centre at x 90; with cutRadius 10 they span x
        // 80 to 100 and reach 10 px inward. The edges stay straight runs only while cutX minus
        // cutRadius is at least cornerRadius and cutX plus cutRadius is at most width minus
        // cornerRadius.
        val cutX = w * cutRatio

        val path = Path().apply {
            moveTo(cornerRadius, 0f)
            lineTo(cutX - cutRadius, 0f)

            // The circle is centred on the top edge; sweeping minus 180 degrees from its left
            // point passes through its lowest point, so the arc dips into the card.
            arcTo(
                rect = Rect(
                    left = cutX - cutRadius,
                    top = -cutRadius,
                    right = cutX + cutRadius,
                    bottom = cutRadius
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )

            lineTo(w - cornerRadius, 0f)

            // Each corner is a 90 degree arc inside a square of side twice cornerRadius, tucked
            // into that corner.
            arcTo(
                rect = Rect(
                    left = w - cornerRadius * 2,
                    top = 0f,
                    right = w,
                    bottom = cornerRadius * 2
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            lineTo(w, h - cornerRadius)

            arcTo(
                rect = Rect(
                    left = w - cornerRadius * 2,
                    top = h - cornerRadius * 2,
                    right = w,
                    bottom = h
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            lineTo(cutX + cutRadius, h)

            // The circle is centred on the bottom edge; sweeping back from its right point passes
            // through its top, so this notch also cuts inward.
            arcTo(
                rect = Rect(
                    left = cutX - cutRadius,
                    top = h - cutRadius,
                    right = cutX + cutRadius,
                    bottom = h + cutRadius
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )

            lineTo(cornerRadius, h)

            arcTo(
                rect = Rect(
                    left = 0f,
                    top = h - cornerRadius * 2,
                    right = cornerRadius * 2,
                    bottom = h
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            lineTo(0f, cornerRadius)

            arcTo(
                rect = Rect(
                    left = 0f,
                    top = 0f,
                    right = cornerRadius * 2,
                    bottom = cornerRadius * 2
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // The last corner arc already ends at the start point, and close seals the contour.
            close()
        }

        return Outline.Generic(path)
    }
}
