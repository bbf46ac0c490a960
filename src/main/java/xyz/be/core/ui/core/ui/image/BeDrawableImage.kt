/*
 * Draws a drawable resource at a fixed size given in dp.
 */
package xyz.be.core.ui.core.ui.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun BeDrawableImage(resourceId: Int, width: Int, height: Int) {
    Image(painterResource(resourceId), contentDescription = null, modifier = Modifier.size(width.dp, height.dp))
}
