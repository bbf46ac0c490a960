/*
 * Renders a horizontal row of flash-sale coupon cards, or a row of blank placeholder cards while
 * the tab status is loading. FlashSaleCouponList picks the branch. It maps each
 * FlashSaleCouponItemInfo to the private FlashSaleCouponItem card and passes the item and its
 * index back on click. In the loaded branch, an impression callback is scheduled once after a
 * fixed delay. Each card stacks a square image, a curved label drawn on a Canvas behind the
 * discount text, two lines of details and a button label read from string resources.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.customer.R
import xyz.be.customer.newHome.uistate.FlashSaleCouponItemInfo
import xyz.be.customer.newHome.uistate.FlashSaleTabStatus
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * FlashSale CouponSection
 *
 * @param listFlashCouponItemInfo  All Promotion info
 * @param status UI status; a loading placeholder is shown while loading
 * @param onSelectFlashSalePromotion callback when user click
 * @param onTrackingImpressionListPromo called once the list has been shown for a while
 */
@Composable
fun FlashSaleCouponList(
  listFlashCouponItemInfo: List<FlashSaleCouponItemInfo>,

  status: FlashSaleTabStatus,

  onSelectFlashSalePromotion: ((promotionInfo: FlashSaleCouponItemInfo?, position: Int) -> Unit),

  onTrackingImpressionListPromo : (()-> Unit)
) {

  // Every status other than LOADING is treated as loaded, so the real list is shown for all of
  // them.
  when (status) {
    FlashSaleTabStatus.LOADING -> {
      FlashSaleCouponListLoadingView()
    }
    else ->{

      // Reports the impression 1.5 s after the list is first shown
      LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once each time this branch enters composition.
        // The job runs in the effect's scope, so it is cancelled when the branch leaves.
        launch {
          delay(1500)
          onTrackingImpressionListPromo.invoke()
        }
      }

      // The padding and spacing match the loading row, so the cards do not shift when the status
      // changes.
      LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxWidth()
      ) {
        // Items are addressed by index, and the same index is reported as the position on click.
        // An empty list draws no cards, but the impression callback above still fires.
        items(listFlashCouponItemInfo.size) { index ->
          val promotionInfo = listFlashCouponItemInfo[index]
          FlashSaleCouponItem(
            couponImage = promotionInfo.couponImage,
            maxDiscountMessage = promotionInfo.maxDiscountMessage,
            minAmountMessage = promotionInfo.minAmountMessage,
            restaurantName = promotionInfo.restaurantName,
            onClick = { onSelectFlashSalePromotion(promotionInfo,index) }
          )
        }
      }
    }
  }
}

@Composable
private fun FlashSaleCouponListLoadingView() {

  // Always shows 10 cards, whatever size the real list later has.
  LazyRow(
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    modifier = Modifier.fillMaxWidth()
  ) {
    items(10) {
      // Placeholder cards get blank text and image fields and a click that does nothing.
      FlashSaleCouponItem(
        couponImage = "",
        maxDiscountMessage = "",
        minAmountMessage = "",
        restaurantName = "",
        onClick = { }
      )
    }
  }
}

@Composable
private fun FlashSaleCouponItem(
  couponImage: String,
  maxDiscountMessage: String,
  minAmountMessage: String,
  restaurantName: String,
  onClick: () -> Unit
) {

  // The card has a fixed width of 128 dp and a height that follows its content, and the whole card
  // is clickable.
  val shape = RoundedCornerShape(12.dp)

  val elevation = CardDefaults.cardElevation(4.dp)

  val colors = CardDefaults.cardColors(containerColor = BeColorScheme.surfaceColor)

  Card(
    modifier = Modifier
      .width(128.dp)
      .wrapContentHeight()
      .clickable(
        onClick = onClick,
        indication = null,
        interactionSource = remember { MutableInteractionSource() }
      ),
    shape = shape,
    colors = colors,
    elevation = elevation,
  ) {

    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {


      Box(
        modifier = Modifier
          .width(128.dp)
          .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
      ) {

        // The image fills the width and is fixed at 128 dp tall, so with Crop it is shown as a
        // square.
        AsyncImage(
          model = couponImage,
          contentScale = ContentScale.Crop,
          contentDescription = "",
          modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
        )


        /* Curved label behind the discount text:
        * the path is filled, then outlined.
        */


        BoxWithConstraints(
          modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
        ) {


          // The Canvas matches the BoxWithConstraints, whose height comes from the discount Text.
          // The label is therefore exactly one text line tall and covers the bottom of the image.
          Canvas(modifier = Modifier.matchParentSize()) {
            // The shape uses only 80% of the width. For a 200 px wide canvas, w = 160: the top
            // edge runs to x = 128, curves down to (145.44, 0.2h), slopes to (152, 0.7h), then
            // curves out to (168, h).
            val w = size.width * 0.8f
            val h = size.height
            val path = Path()
            path.apply {
              // 1.Start from (0,0)
              moveTo(0f, 0f)
              // 2.Go right
              lineTo(w * 0.80f, 0f)
              // 3. Drop down curve
              quadraticBezierTo(
                w * 0.89f, 0f,
                w * 0.909f, h * 0.2f
              )
              // 4. Rounded bottom right corner
              lineTo(w * 0.95f, h * 0.7f)
              // The end point 1.05w is wider than w, so the bottom edge extends past the top edge.
              // It still stays inside the canvas, because w is 0.8 of its width.
              quadraticBezierTo(
                w * 0.98f, h,
                w * 1.05f, h
              )
              // 5.Close rectangle
              lineTo(0f, h)
              // The path returns to the start explicitly instead of calling close(). The Fill draw
              // is unaffected, and the Stroke draws this left edge as a line.
              lineTo(0f, 0f)
            }

            // The fill is drawn first and the 1 px outline second, so the outline stays visible on
            // top of the fill.
            drawPath(
              path = path,
              color = BeColorScheme.surfaceColor,
              style = Fill
            )
            // maxDiscountMessage border
            drawPath(
              path = path,
              color = BeColorScheme.outlineColor,
              style = Stroke(width = 1f)
            )
          }


          // The 90 dp width limits the discount text, which is cut to one line with an ellipsis.
          // This keeps it within the shaded part of the label.
          Box(
            modifier = Modifier.width(90.dp),
            contentAlignment = Alignment.TopStart
          ) {
            Text(
              text = maxDiscountMessage,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
              style = BeTypography.discountLabelStyle,
              modifier = Modifier.padding(
                start = 8.dp,
                end = 0.dp,
                top = 6.dp,
                bottom = 2.dp
              )
            )
          }

        }

      }

      // The surface background sits behind the detail lines under the image.
      Box(
        modifier = Modifier.background(color = BeColorScheme.surfaceColor),
        contentAlignment = Alignment.TopStart

      ) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
          modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 2.dp, bottom = 0.dp)
        ) {
          // Both detail lines are single-line with an ellipsis, so a long value does not change
          // the card's height.
          Text(
            text = minAmountMessage,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = BeColorUsage.textPrimary,
            style = BeTypography.minAmountStyle,
            modifier = Modifier.padding(bottom = 7.dp)
          )
          Text(
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            text = restaurantName,
            color = BeColorUsage.textPrimary,
            style = BeTypography.restaurantNameStyle,
            modifier = Modifier.padding(bottom = 3.dp)
          )
          // The Context is read here so the button label can be resolved from string resources on
          // each composition.
          val btnContext = LocalContext.current
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .padding(
                horizontal = 8.dp,
                vertical = 8.dp
              ),
            contentAlignment = Alignment.TopStart
          ) {
            // Align Center overrides the Box's TopStart alignment, so the label is centred in the
            // padded full-width box. The label has no click handler of its own, so taps on it
            // reach the card's clickable.
            Text(
              text = btnContext.getString(R.string.btn_use_flash_coupon),
              style = BeTypography.buttonLabelStyle.copy(color = BeColorUsage.onAccent),
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
              modifier = Modifier
                .align(Alignment.Center)
            )
          }
        }
      }
    }
  }
}
