/*
 * Fills the whole draw area with a downward-pointing triangle in the scheme fill colour, with its
 * tip rounded by a single quadratic curve.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

import xyz.be.new_core_ui.foundation.color.BeColorScheme

private data object TriangleRoundedTipDrawer : Function1<DrawScope, Unit> {
    override fun invoke(
        drawScope: DrawScope
    ) {
        val path = Path()
        val width = drawScope.size.width
        val height = drawScope.size.height

        // Downward triangle whose bottom tip is rounded with a quadratic curve
        path.moveTo(0.0f, 0.0f)
        path.lineTo(width, 0.0f)
        // In a 100x50 area the path runs (0,0)→(100,0)→(60,35), curves via control (50,52) to
        // (40,35), then closes back to (0,0), so the tip sits centred.
        path.lineTo(width * 0.6f, 0.7f * height)
        path.quadraticBezierTo(
            x1 = width / 2f,
            y1 = height + 2f,
            x2 = width * 0.4f,
            y2 = 0.7f * height
        )
        path.close()

        drawScope.drawPath(
            path,
            BeColorScheme.fillColor
        )
   }
}
