/*
 * Static helpers shared by the app: money and date formatting (Vietnamese grouping with dots),
 * string resources read through the application context, dp to px conversion, soft keyboard
 * control, simple text checks and a few device facts (status bar height, SIM operator, network).
 * Callable from Java as Utils.Companion.x or Utils.x.
 */
package xyz.be.core.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import xyz.be.customer.MyApplication
import xyz.be.customer.R

/** The app's small helpers: money and date formats, texts, keyboard, toasts, device state. */
class Utils {
    companion object {
        /** The dong sign, the default currency. */
        private const val VND = "đ"

        /** 1234567 -> "1.234.567" */
        private fun group(value: Number?): String {
            val amount = value?.toDouble() ?: 0.0
            val format = java.text.DecimalFormat("#,###")
            format.decimalFormatSymbols = java.text.DecimalFormatSymbols(Locale.GERMAN)
            return format.format(amount)
        }

        /** 1234567 -> "1.234.567đ" */
        @JvmStatic
        fun formatVnd(value: Number?): String = group(value) + VND

        /** Grouped amount without a currency sign. */
        @JvmStatic
        fun formatAmount(value: Number?): String = group(value)

        /**
         * Grouped amount followed by [currency], or by "đ" when [currency] is empty; the sign is
         * left out when [showCurrency] is false.
         */
        @JvmStatic
        fun formatCurrency(context: Context?, currency: String?, amount: Number?, showCurrency: Boolean): String {
            if (!showCurrency) return group(amount)
            return group(amount) + (currency?.takeIf { it.isNotBlank() } ?: VND)
        }

        /** Grouped amount with its currency, as formatCurrency. */
        @JvmStatic
        fun formatAmount(context: Context?, currency: String?, amount: Number?, showCurrency: Boolean): String =
            formatCurrency(context, currency, amount, showCurrency)

        /** Grouped price with its currency, as formatCurrency. */
        @JvmStatic
        fun formatPrice(context: Context?, currency: String?, amount: Number?, showCurrency: Boolean): String =
            formatCurrency(context, currency, amount, showCurrency)

        /** Grouped price in dong. */
        @JvmStatic
        fun formatPrice(value: Number?): String = formatVnd(value)

        /** Grouped money in dong. */
        @JvmStatic
        fun formatMoney(value: Number?): String = formatVnd(value)

        /** Grouped money with its currency, as formatCurrency. */
        @JvmStatic
        fun formatMoney(context: Context?, currency: String?, amount: Number?, showCurrency: Boolean): String =
            formatCurrency(context, currency, amount, showCurrency)

        /** A ride history amount with its currency. */
        @JvmStatic
        fun formatCurrencyValueInRideHistory(currency: String?, amount: Double): String =
            formatCurrency(null, currency, amount, true)

        /** The date in this pattern; empty for no date. */
        @JvmStatic
        fun formatDate(date: Date?, pattern: String): String {
            if (date == null) return ""
            return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
        }

        /**
         * A UTC "yyyy-MM-dd HH:mm:ss" time (an ISO "T" and fractional seconds are accepted) as local
         * time of day, "HH:mm"; null when it cannot be read.
         */
        @JvmStatic
        fun utcToLocalTime(utcTime: String): String? {
            val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            parser.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val text = utcTime.replace('T', ' ').substringBefore('.')
            val date = runCatching { parser.parse(text) }.getOrNull() ?: return null
            return formatDate(date, "HH:mm")
        }

        /** A unix timestamp in seconds (for example an eta) as local time of day, "HH:mm". */
        @JvmStatic
        fun timestampToLocalTime(timestamp: Long): String = formatDate(Date(timestamp * 1000), "HH:mm")

        /** Null when [text] is null or does not match [pattern]. */
        @JvmStatic
        fun parseDate(text: String?, pattern: String): Date? {
            if (text.isNullOrEmpty()) return null
            return try {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
            } catch (e: ParseException) {
                null
            }
        }

        /** Density-independent pixels in screen pixels. */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                context.resources.displayMetrics
            ).toInt()

        /** The app's string of this id. */
        @JvmStatic
        fun getString(resId: Int): String = MyApplication.getContext().getString(resId)

        /** The app's string of this id. */
        @JvmStatic
        fun getStringRes(resId: Int): String = getString(resId)

        /** The app's language. */
        @JvmStatic
        fun getLanguage(context: Context): String = LocaleHelper.getLanguage(context)

        /** True for no text or only blanks. */
        @JvmStatic
        fun isEmpty(text: CharSequence?): Boolean = text == null || text.trim().isEmpty()

        /** True for no text, blanks, or the text "null". */
        @JvmStatic
        fun isBlankText(text: String?): Boolean = text.isNullOrBlank() || text == "null"

        /** The text without its outer blanks; empty for no text. */
        @JvmStatic
        fun getTrimmedText(text: CharSequence?): String = text?.toString()?.trim().orEmpty()

        /** The text without its accents (đ becomes d). */
        @JvmStatic
        fun removeVietnameseAccents(text: String?): String {
            if (text == null) return ""
            val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
            return normalized.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                .replace('đ', 'd').replace('Đ', 'D')
        }

        /** Distance in metres between two points. */
        @JvmStatic
        fun distanceBetween(from: LatLng, to: LatLng): Float {
            val result = FloatArray(1)
            Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
            return result[0]
        }

        /** Hides the keyboard from the view, else from the focused view. */
        @JvmStatic
        @JvmOverloads
        fun hideKeyboard(activity: Activity?, view: View? = null) {
            if (activity == null) return
            val target = view ?: activity.currentFocus ?: View(activity)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(target.windowToken, 0)
        }

        /** Hides the keyboard from the view. */
        @JvmStatic
        fun hideKeyboardFromView(activity: Activity?, view: View?) = hideKeyboard(activity, view)

        /** Every intent a delivery screen starts carries the app's class loader for its extras. */
        @JvmStatic
        fun prepareIntent(intent: android.content.Intent?) {
            intent?.setExtrasClassLoader(MyApplication::class.java.classLoader)
        }

        /** Closing slide: the previous screen comes back from the left. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun onActivityFinished(activity: Activity) =
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

        /** Link colour when enabled, disabled text colour otherwise. */
        @JvmStatic
        fun setTextColorState(context: Context, view: TextView, enabled: Boolean) = view.setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.be_sty_colus_text_link else R.color.be_sty_colus_text_disable
            )
        )

        /** Focuses the view and shows the keyboard for it. */
        @JvmStatic
        fun showKeyboard(activity: Activity?, view: View?) {
            if (activity == null || view == null) return
            view.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /** A short toast of the message, if there is one. */
        @JvmStatic
        fun showToast(context: Context?, message: String?) {
            if (context == null || message.isNullOrEmpty()) return
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /** True when the user restricted this app's background work (Android 9 and later). */
        @JvmStatic
        fun isBackgroundRestricted(): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
            val manager = MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            return manager?.isBackgroundRestricted == true
        }

        /** The status bar's height in pixels; 0 when unknown. */
        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /** The SIM's operator name; empty when unknown. */
        @JvmStatic
        fun getSimOperatorName(context: Context): String {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return manager?.simOperatorName.orEmpty()
        }

        /** "wifi", "mobile" or "none". */
        @JvmStatic
        fun getNetworkStatus(context: Context): String {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                else -> "none"
            }
        }
    }
}
