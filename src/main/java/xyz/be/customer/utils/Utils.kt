/*
 * Static helpers of the customer screens: string resources read through the application context,
 * dp/sp/px conversion and screen size, soft keyboard control, text and phone checks, accent
 * stripping for search, money formatting (Vietnamese grouping with dots), dates, toasts, window
 * insets and status bar styling, markdown display. Callable from Java as Utils.x.
 */
package xyz.be.customer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.net.Uri
import android.provider.Settings
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import xyz.be.customer.MyApplication
import xyz.be.customer.R

object Utils {
    private const val VND = "đ"
    private const val DEFAULT_CALLING_CODE = "+84"

    /** Callback of the one-button dialogs of DialogPopup. */
    interface AlertCallBackWithButtonsInterface {
        fun onButtonClick(view: View?)
    }

    private fun appContext(context: Context? = null): Context = context ?: MyApplication.getContext()

    private fun activityOf(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    // ---- resources ----

    @JvmStatic
    fun getString(resId: Int): String = appContext().getString(resId)

    @JvmStatic
    fun getStringRes(resId: Int): String = getString(resId)

    /** "Home" or "Work" label for the saved address types "home" and "work"; the type otherwise. */
    @JvmStatic
    fun getAddressTypeLabel(type: String): String = when (type.lowercase(Locale.ROOT)) {
        "home" -> getString(R.string.home)
        "work" -> getString(R.string.work)
        else -> type
    }

    // ---- sizes ----

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dpToPxFloat(context, dp).toInt()

    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Int): Float {
        val metrics = appContext(context).resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
    }

    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Int =
        (px / appContext(context).resources.displayMetrics.density).toInt()

    @JvmStatic
    fun spToPx(sp: Float, context: Context?): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext(context).resources.displayMetrics).toInt()

    @JvmStatic
    fun getScreenWidth(): Float = Resources.getSystem().displayMetrics.widthPixels.toFloat()

    @JvmStatic
    fun getScreenHeight(context: Context?): Float = appContext(context).resources.displayMetrics.heightPixels.toFloat()

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = appContext(context).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    // ---- keyboard ----

    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(context: Context?, view: View? = null) {
        val activity = activityOf(context)
        val target = view ?: activity?.currentFocus ?: activity?.window?.decorView ?: return
        val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun applyAdjustSoftInputMode(window: Window?, isAdjust: Boolean) {
        window?.setSoftInputMode(
            if (isAdjust) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * Hides the keyboard when a touch lands outside a text field: every view under [view] that is
     * not an EditText gets a touch listener that hides it (and lets the touch go on).
     */
    @JvmStatic
    fun setupUI(view: View?) {
        if (view == null) return
        if (view !is android.widget.EditText) {
            view.setOnTouchListener { v, _ ->
                hideKeyboard(v.context, v)
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setupUI(view.getChildAt(i))
        }
    }

    // ---- window ----

    /** Pads [view] at the top by the status bar inset. */
    @JvmStatic
    fun applyStatusBarPadding(view: View?) {
        if (view == null) return
        val start = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, start + top, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    @JvmStatic
    fun setupTopBar(view: View?) = applyStatusBarPadding(view)

    /** Dark status bar icons when [isLight]. */
    @JvmStatic
    fun setLightStatusBar(window: Window?, isLight: Boolean) {
        if (window == null) return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
    }

    /** Lets the content draw behind the status bar when [drawBehind]. */
    @JvmStatic
    fun setupWindow(window: Window?, drawBehind: Boolean) {
        if (window == null) return
        WindowCompat.setDecorFitsSystemWindows(window, !drawBehind)
    }

    @JvmStatic
    fun setupRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.setHasFixedSize(true)
    }

    @JvmStatic
    fun disableChangeAnimation(recyclerView: RecyclerView?) {
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    @JvmStatic
    fun openAppSettings(context: Context?) {
        val ctx = context ?: return
        val uri = Uri.fromParts("package", ctx.packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun callPhoneNumber(context: Context?, phoneNumber: String?) {
        val ctx = context ?: return
        if (phoneNumber.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun isDebuggable(): Boolean = appContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    // ---- messages ----

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showErrorMessage(context: Context?, message: String?) = showMessage(context, message)

    // ---- text ----

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.trim().isEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = isEmpty(text)

    @JvmStatic
    fun isEmptyInput(text: CharSequence?): Boolean = isEmpty(text)

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun isBlankText(text: String?): Boolean = text.isNullOrBlank() || text == "null"

    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    @JvmStatic
    fun isListNotEmpty(list: Collection<*>?): Boolean = isNotEmpty(list)

    @JvmStatic
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** Letters (any script), spaces, dots, apostrophes and hyphens only. */
    @JvmStatic
    fun isValidName(name: String?): Boolean =
        !name.isNullOrBlank() && name.trim().all { it.isLetter() || it == ' ' || it == '.' || it == '\'' || it == '-' }

    /** True when the text holds Arabic-script (Persian) letters. */
    @JvmStatic
    fun isFarsi(text: String?): Boolean = text?.any { it in '\u0600'..'\u06FF' || it in '\uFB50'..'\uFDFF' } == true

    @JvmStatic
    fun capEachWord(text: String?): String =
        text.orEmpty().trim().split(Regex("\\s+")).joinToString(" ") { word ->
            word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }

    /** "Đường Nguyễn" -> "Duong Nguyen". */
    @JvmStatic
    fun stripAccents(text: String?): String {
        if (text == null) return ""
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .replace('đ', 'd').replace('Đ', 'D')
    }

    @JvmStatic
    fun removeVietnameseAccents(text: String?): String = stripAccents(text)

    /** Accents stripped, lower case and single spaces, for comparing search text. */
    @JvmStatic
    fun normalizeText(text: String?): String =
        stripAccents(text).lowercase(Locale.ROOT).trim().replace(Regex("\\s+"), " ")

    // ---- phone ----

    @JvmStatic
    fun getCallingCode(context: Context?): String = DEFAULT_CALLING_CODE

    @JvmStatic
    fun getCountryCode(context: Context?): String = DEFAULT_CALLING_CODE

    /** Digits only, 8 to 11 long once a leading calling code is dropped. */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean {
        val bare = DEFAULT_CALLING_CODE.removePrefix("+")
        var number = phone.orEmpty()
        when {
            number.startsWith(DEFAULT_CALLING_CODE) -> number = number.removePrefix(DEFAULT_CALLING_CODE)
            number.startsWith(bare) && number.length > 10 -> number = number.removePrefix(bare)
        }
        return number.isNotEmpty() && number.all { it.isDigit() } && number.length in 8..11
    }

    @JvmStatic
    fun isPhoneNumber(phone: String?): Boolean = !phone.isNullOrEmpty() && Patterns.PHONE.matcher(phone).matches()

    /** A national Vietnamese mobile number: a leading 0 and ten digits, or nine digits without it. */
    @JvmStatic
    fun isValidPhoneNumber(phone: String?): Boolean {
        if (phone.isNullOrEmpty() || !phone.all { it.isDigit() }) return false
        return if (phone.startsWith("0")) phone.length == 10 else phone.length == 9
    }

    /**
     * The national form of [phone]: a leading [callingCode] (with or without "+") is replaced by
     * "0", a bare number gets a "0" in front.
     */
    @JvmStatic
    fun retrievePhoneNumberTenChars(phone: String?, callingCode: String?): String {
        var number = phone.orEmpty().replace(" ", "")
        val code = callingCode.orEmpty()
        val bare = code.removePrefix("+")
        when {
            code.isNotEmpty() && number.startsWith(code) -> number = number.removePrefix(code)
            bare.isNotEmpty() && number.startsWith(bare) && number.length > 10 -> number = number.removePrefix(bare)
        }
        return if (number.startsWith("0")) number else "0$number"
    }

    // ---- money ----

    @JvmStatic
    fun getDecimalFormat(): DecimalFormat = DecimalFormat("#,###", DecimalFormatSymbols(Locale.GERMAN))

    @JvmStatic
    fun getAmountFormatter(): DecimalFormat = getDecimalFormat()

    @JvmStatic
    fun getCurrencyFormatter(): DecimalFormat = getDecimalFormat()

    @JvmStatic
    fun getCurrencyFormat(): DecimalFormat = getDecimalFormat()

    /** Rounded to a whole amount, halves up. */
    @JvmStatic
    fun roundFare(fare: Double): Double = BigDecimal(fare).setScale(0, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun roundAmount(amount: Double): Double = roundFare(amount)

    /** "1.234.567đ", or the amount followed by [currency] when one is given. */
    @JvmStatic
    fun formatPrice(currency: String?, amount: Double): String =
        getDecimalFormat().format(roundFare(amount)) + (currency?.takeIf { it.isNotBlank() } ?: VND)

    /** The grouped amount, followed by its currency ("đ" when blank) when [showCurrency]. */
    @JvmStatic
    fun formatCurrency(context: Context?, currency: String?, amount: Number, showCurrency: Boolean): String =
        if (showCurrency) {
            formatPrice(currency, amount.toDouble())
        } else {
            getDecimalFormat().format(roundFare(amount.toDouble()))
        }

    @JvmStatic
    fun formatCurrencyValueInRideHistory(currency: String?, amount: Double): String = formatPrice(currency, amount)

    @JvmStatic
    fun formatFare(currency: String?, amount: Double): String? = formatPrice(currency, amount)

    @JvmStatic
    fun formatFareAmount(currency: String?, amount: Double): String = getDecimalFormat().format(roundFare(amount))

    @JvmStatic
    fun formatFareCurrency(currency: String?, amount: Double): String = formatPrice(currency, amount)

    /** The price, or an empty text for a zero fare. */
    @JvmStatic
    fun formatZeroFare(currency: String?, amount: Double): String =
        if (amount == 0.0) "" else formatPrice(currency, amount)

    @JvmStatic
    fun compareDouble(first: Double, second: Double): Int = first.compareTo(second)

    // ---- dates, distance, duration ----

    @JvmStatic
    fun formatDate(date: Date?, pattern: String): String {
        if (date == null) return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun formatToString(date: Date?, pattern: String): String = formatDate(date, pattern)

    /** Null when [text] is empty or does not match [pattern]. */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Kilometres as a number, "12,5", for a caller that writes the unit after it. */
    @JvmStatic
    fun formatDistance(km: String?): String {
        val value = km?.toDoubleOrNull() ?: return ""
        return DecimalFormat("#.#", DecimalFormatSymbols(Locale.GERMAN)).format(value)
    }

    /** Metres as "850 m" or, from one kilometre, "1,2 km". */
    @JvmStatic
    fun formatDistance(meters: Double): String =
        if (meters < 1000) "${meters.toInt()} m" else formatDistance((meters / 1000).toString()) + " km"

    /**
     * Minutes as "1 h 5 min" / "45 min"; [shortForm] drops the space before the unit and
     * [hideZeroMinutes] leaves "0 min" out of whole hours. A [suffix] is appended when given.
     */
    @JvmStatic
    fun formatDuration(minutes: Double, shortForm: Boolean, hideZeroMinutes: Boolean, suffix: String?): String {
        val total = minutes.toLong()
        val hours = total / 60
        val mins = total % 60
        val sep = if (shortForm) "" else " "
        val text = buildString {
            if (hours > 0) append("$hours${sep}h")
            if (mins > 0 || hours == 0L || !hideZeroMinutes) {
                if (isNotEmpty()) append(" ")
                if (!(hours > 0 && mins == 0L && hideZeroMinutes)) append("$mins${sep}min")
            }
        }.trim()
        return if (suffix.isNullOrEmpty()) text else "$text $suffix"
    }

    @JvmStatic
    fun formatTime(minutes: Double, shortForm: Boolean, hideZeroMinutes: Boolean, suffix: String?): String =
        formatDuration(minutes, shortForm, hideZeroMinutes, suffix)

    // ---- device ----

    @JvmStatic
    fun getLanguage(context: Context?): String =
        appContext(context).resources.configuration.locales[0]?.language ?: Locale.getDefault().language

    /** The first IPv4 address of an interface that is up, or "" without one. */
    @JvmStatic
    fun getLocalIpAddress(): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) return address.hostAddress.orEmpty()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getAppSource(context: Context?): String =
        appContext(context).packageManager.getInstallerPackageName(appContext(context).packageName).orEmpty()

    @JvmStatic
    fun scaledFontSize(size: Float, context: Context?): Float =
        size * appContext(context).resources.configuration.fontScale

    /**
     * Drops the cached server configuration and forgets the session in memory, so that the restart
     * (through the splash) signs in again and loads them anew, in the new language.
     */
    @JvmStatic
    fun prepareRestart(context: Context?) {
        xyz.be.customer.Data.clearConfigs()
        xyz.be.customer.Data.clearItems()
        org.koin.core.context.GlobalContext.get().get<xyz.be.core.user.UserManager>().clearSession()
    }

    /** Shows markdown (with HTML, and <align center|end> blocks) as the one item of [recyclerView]. */
    @JvmStatic
    fun showMarkdown(recyclerView: RecyclerView, content: String?) {
        val context = recyclerView.context
        val markwon = ru.noties.markwon.Markwon.builder(context)
            .usePlugin(ru.noties.markwon.core.CorePlugin.create())
            .usePlugin(ru.noties.markwon.html.HtmlPlugin.create())
            .usePlugin(object : ru.noties.markwon.AbstractMarkwonPlugin() {
                override fun configureHtmlRenderer(builder: ru.noties.markwon.html.MarkwonHtmlRenderer.Builder) {
                    builder.setHandler("align", xyz.be.customer.AlignTagHandler())
                }
            })
            .build()
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(android.widget.TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                markwon.setMarkdown(holder.itemView as android.widget.TextView, content.orEmpty())
            }
        }
    }

    @JvmStatic
    fun onExitApp() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
