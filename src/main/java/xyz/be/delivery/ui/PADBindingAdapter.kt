/*
 * Binding helpers that put payment labels, prices, strike-through, images and HTML into Android
 * views, turning null inputs into defaults first.
 */
package xyz.be.delivery.ui

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.payment.setPaidMessage
import xyz.be.core.util.Utils
import xyz.be.customer.R

fun setPaymentModeLabel(textView: TextView, paymentMode: Int?) {
  // Shows the first PAD option that matches paymentMode; if none matches, the label keeps its
  // previous text.
  if (paymentMode != null) {
    (
      CachedData.getInstance().findFirstOption("PAD", paymentMode)
        ?.let { setPaidMessage(textView, it) }
    )
  } else {
    textView.text = "NO PAYMENT METHOD"
  }
}

fun AppCompatTextView.setPriceText(input: Double?, isSchedule: Boolean) {
  val price = input ?: 0.0
  // A scheduled booking with a nonzero price shows the applied string instead of an amount. A null
  // price becomes 0.0, so a scheduled null price shows a formatted zero.
  text = if (isSchedule && price != 0.0) {
    context.getString(R.string.text_has_applied)
  } else {
    Utils.formatCurrency(context, "", price, true)
  }
}

fun setPriceRange(textView: TextView, input: Double?, input2: Double?) {
  val price = input ?: 0.0
  val price2 = input2 ?: 0.0

  // Example: 100 and 150 render as a range. With 150 and 150, or a price2 of 0, only price is
  // shown.
  textView.text = if (price2 > 0 && price != price2) {
    "${Utils.formatAmount(price)} - ${Utils.formatCurrency(textView.context, "", price2, true)}"
  } else {
    Utils.formatCurrency(textView.context, "", price, true)
  }
}

fun AppCompatTextView.setStrikeThrough(isStrike: Boolean) {
  // Passing false clears any strike-through set earlier.
  if (isStrike) {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
  } else {
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
  }
}

fun AppCompatImageView.loadImage(url: String?) {
  Glide.with(context).load(url).into(this)
}

fun AppCompatTextView.setHtmlText(content: String?) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    text = Html.fromHtml(content ?: "", Html.FROM_HTML_MODE_LEGACY)
  } else {
    @Suppress("DEPRECATION")
    text = Html.fromHtml(content ?: "")
  }
}
