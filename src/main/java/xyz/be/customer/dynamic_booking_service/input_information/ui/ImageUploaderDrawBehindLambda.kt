/*
 * Draws a 1dp dashed outline with 8dp rounded corners around the whole drawing area, in the
 * scheme's dashed border color.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

/** Draws a dashed rounded border behind the image uploader. */
internal object ImageUploaderDrawBehindLambda :
    Function1<DrawScope, Unit> {
  override fun invoke(drawBehind: DrawScope) {
    drawBehind.run {
      // Sizes are converted from dp with the scope's density, so the border keeps its size on any
      // screen.
      val strokeWidth = 1.dp.toPx()
      val dashLength = 8.dp.toPx()
      val gapLength = 4.dp.toPx()
      val cornerRadius = 8.dp.toPx()
      // Alternates 8dp dashes and 4dp gaps, starting at phase zero.
      val pathEffect =
          PathEffect.dashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
      val path = Path().apply {
        // A stroke is centred on its path, so the rect is inset by half the stroke; a 1px stroke
        // on a 100px width gives right 99.5, keeping the line inside.
        addRoundRect(
          roundRect = RoundRect(
            left = strokeWidth / 2,
            top = strokeWidth / 2,
            right = size.width - strokeWidth / 2,
            bottom = size.height - strokeWidth / 2,
            radiusX = cornerRadius,
            radiusY = cornerRadius
          )
        )
      }
      drawPath(
        path = path,
        color = BeColorScheme.dashedBorderColor,
        style = Stroke(
          width = strokeWidth, pathEffect = pathEffect
        )
      )
    }
  }

}
