/*
 * A fixed-size box filled with one colour and rounded by radius, used for skeleton shapes.
 */
package xyz.be.delivery.ui.revampv2.home.ui.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun FlexBox(width: Dp, height: Dp, background: Color, radius: Dp) {
    Box(Modifier.size(width, height).background(background, RoundedCornerShape(radius)))
}
