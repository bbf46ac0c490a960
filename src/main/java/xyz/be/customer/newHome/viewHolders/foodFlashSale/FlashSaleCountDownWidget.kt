/*
 * Shows a total number of seconds as a countdown of three zero-padded boxes,
 * hours:minutes:seconds, with a colon between each box. FlashSaleCountDownWidget splits the total
 * into its parts, TimeItem draws each fixed-size box, and Separator draws each colon.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun FlashSaleCountDownWidget(seconds: Int) {
    // Example: 3725 seconds gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 %
    // 60 = 5 seconds, shown as 01:02:05. Hours are not wrapped at 24, so 90000 seconds shows 25
    // hours.
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60

    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Nothing is shown once the countdown has run out
        if(seconds > 0){
            TimeItem(hours)
            Separator()
            TimeItem(minutes)
            Separator()
            TimeItem(remainingSeconds)
        }
    }
}

@Composable
private fun Separator() {
    Box(modifier = Modifier.padding(horizontal = 2.dp)) {
        Text(
            text = ":",
            style = BeTypography.countDownSeparatorStyle
        )
    }
}

@Composable
private fun TimeItem(value: Int) {
    // The box is always 25 by 18 dp whatever the value, so a three-digit hour count such as 123
    // must still fit this width.
    val modifier = Modifier
        .width(25.dp)
        .height(18.dp)
    Box(
        modifier = modifier.background(
            color = BeColorScheme.countDownBackgroundColor,
            RoundedCornerShape(4.dp)
        ),
        contentAlignment = Alignment.Center)
    {
        Text(
            text = value.toString().padStart(2, '0'),
            color = BeColorScheme.countDownTextColor,
            style = BeTypography.countDownDigitStyle
        )

    }
}
