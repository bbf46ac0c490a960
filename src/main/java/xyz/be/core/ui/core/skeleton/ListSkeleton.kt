/*
 * Draws a column of identical placeholder rows for list screens, each a shimmering bar inside a
 * white card followed by a blush-coloured divider.
 */
package xyz.be.core.ui.core.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor

/**
 * Rows are emitted top to bottom; a count of zero or less leaves the column empty.
 */
@Composable
fun ListSkeletonLoading(
    modifier: Modifier = Modifier,
    count: Int = 10,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is unused; the loop only repeats the same row.
        for (i in 0 until count) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The outer box gives the white background and a 4 dp inset around the bar.
                Box(
                    modifier = Modifier
                        .background(BeColor.colorWhite)
                        .padding(4.dp)
                ) {
                    // Padding comes before fillMaxWidth and height, so the shimmer fills only the
                    // inner 16 dp, and the card is 4+10+16+10+4 = 44 dp tall.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                top = 10.dp,
                                end = 16.dp,
                                bottom = 10.dp
                            )
                            .fillMaxWidth()
                            .height(16.dp)
                            .shimmerBackground()
                    )
                }
                // An 8 dp full-width blush strip separates each row from the next and also follows
                // the last row.
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                        .background(BeColor.colorBlush)
                        .fillMaxWidth()
                )
            }
        }
    }
}
