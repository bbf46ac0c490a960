/*
 * Driver row of the driver card: avatar, name, rating and vehicle. A tap on the row calls
 * onClick; a tap on the avatar asks for the driver's achievements through onDriverAction.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.delivery.ui.placing.model.DriverAction
import xyz.be.delivery.ui.placing.model.DriverInfoItem

/**
 * Both text lines keep to one line and end in an ellipsis when too long. Empty parts are dropped
 * before joining, so no stray separators appear.
 */
@Composable
fun DriverContact(
    driver: DriverInfoItem,
    onClick: () -> Unit,
    onDriverAction: (DriverAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable comes before the padding. This makes the whole row, including its 12dp margin,
    // the touch target for onClick.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {
        // The avatar has its own clickable nested inside the row's clickable. A tap on the avatar
        // is taken by the avatar and sends ViewDriverAchievement, not onClick. An empty
        // driverImage passes null as the url, leaving only the res value as the image source.
        beImage(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable { onDriverAction(DriverAction.ViewDriverAchievement) },
            res = driver.driverImagePreview,
            url = driver.driverImage.takeIf { it.isNotEmpty() },
        )
        // Fixed 12dp gap between the avatar and the texts.
        Spacer(modifier = Modifier.width(12.dp))
        // The column is not weighted, so it takes only the width its texts need within the row.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The name and the rating are joined with a bullet. For example, name "An" with rating
            // "4.9" gives "An • 4.9". An empty rating gives just "An", and both empty give an
            // empty line.
            Text(
                text = listOf(driver.driverName, driver.driverRating)
                    .filter { it.isNotEmpty() }
                    .joinToString(" • "),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF1A1A1A),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The vehicle fields are shown in a fixed order: number, brand, name, colour. For
            // example, "29A-123", "Honda", "Wave" and an empty colour give "29A-123 • Honda •
            // Wave".
            Text(
                text = listOf(driver.vehicleNumber, driver.vehicleBrand, driver.vehicleName, driver.vehicleColor)
                    .filter { it.isNotEmpty() }
                    .joinToString(" • "),
                fontSize = 12.sp,
                color = Color(0xFF667085),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
