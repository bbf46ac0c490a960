/*
 * Kotlin extension helpers for Android UI and collections: unit conversion, keyboard control, null
 * and blank checks, lenient boolean parsing, and paging of SessionData lists. The keyboard helpers
 * all go through InputMethodManager, and setupHideKeyboardOnTouch walks a view tree and calls
 * hideKeyboard. sortAsHorizontal and splitIntoSublists build new lists and leave the receiver's
 * order unchanged.
 */
package xyz.be.customer.v3.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.utils.ext.isOne
import xyz.be.customer.v3.widgets.beButton
import xyz.be.utils.Logger
import java.util.Locale

/**
 * Scales by the logical densityDpi divided by 160, so 10 at a densityDpi of 320 gives 20.0.
 */
internal inline fun Int.dpToPx(context: Context) = this * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

/** Returns the first character of the string in upper case, or the string itself when it is empty.*/
internal fun String.capitalizeFirst(): String {
    return if (this.isNotEmpty()) {
        substring(0, 1).uppercase(Locale.getDefault())
    } else {
        this
    }
}

/**
 * False for a null or empty list, true otherwise.
 */
internal fun <T : Any> List<T>?.isNotEmptyList(): Boolean {
    return if (this == null || this.isEmpty()) {
        false
    } else
        true
}

internal fun Activity.hideKeyboard(): Boolean {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Falls back to a new View when nothing has focus, so a window token can still be passed. The
    // result is whatever hideSoftInputFromWindow reports.
    var view = currentFocus
    if (view == null) view = View(this)
    return imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The isNotEmpty check makes the empty string false.
 */
val String.isDigitsOnly: Boolean
    get() = this.isNotEmpty() && TextUtils.isDigitsOnly(this)

/**
 * Runs block only for null or blank text and returns its result. For any other text it returns
 * null without calling block.
 */
inline fun CharSequence?.ifBlankOrElse(block: (CharSequence?) -> Any?): Any? =
    if (this.isNullOrBlank()) block(this) else null

val CharSequence?.isBlankOrNull get() = this == null || this.isBlank() == true
val CharSequence?.isNotBlank get() = !this.isBlankOrNull

/**
 * Despite its name this never returns null, and a null receiver gives false. A digit string is
 * judged by isOne on its Int value. If that gives false, String.toBoolean decides, which is true
 * only for "true" in any letter case, so "True" gives true and "yes" gives false.
 */
fun String?.parseBooleanOrNull(): Boolean {
    var boolValue = false
    this?.let {
        boolValue = this.let { if (it.isDigitsOnly) it else null }?.let { it.toInt().isOne() } ?: false
        this.let { if (boolValue) null else it }?.let { boolValue = this.toBoolean() }
    }
    return boolValue
}

/** True for a collection that is neither null nor empty. */
fun Collection<*>?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/**
 * Returns null for a null list or an index outside 0 until size instead of throwing.
 */
fun <T> List<T>?.getOrNull(idx: Int): T? {
    return if (this != null && idx >= 0 && idx < this.size)
        this[idx] as T
    else null
}


// Runs the operation only when all 4 arguments are non-null
inline fun <T : Any, R : Any> ifAllNonNull4(
    arg1: T?,
    arg2: T?,
    arg3: T?,
    arg4: T?,
    operation: (T, T, T, T) -> R
): R? {
    // R is non-null, so a null result always means at least one argument was null.
    return if (arg1 != null && arg2 != null && arg3 != null && arg4 != null) {
        operation(arg1, arg2, arg3, arg4)
    } else {
        null
    }
}

// Runs the operation only when all 3 arguments are non-null
inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> ifAllNonNull3(
    arg1: T1?,
    arg2: T2?,
    arg3: T3?,
    operation: (T1, T2, T3) -> R
): R? {
    return if (arg1 != null && arg2 != null && arg3 != null) {
        operation(arg1, arg2, arg3)
    } else {
        null
    }
}


/**
 * Call this once the tree is built, because views added later get no listener. The touch listener
 * already set on each non-EditText view is replaced.
 */
internal fun Activity.setupHideKeyboardOnTouch(view: View?) {
    if (view == null) return

    // Touching anything but a text input hides the keyboard; buttons only on release
    if (view !is EditText) {
        view.setOnTouchListener { v, event ->
            (v as? beButton)?.let {
                if (event.action == MotionEvent.ACTION_UP) {
                    hideKeyboard()
                    v
                } else {
                    v
                }
            } ?: run { hideKeyboard() }
            // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
            false
        }
    }
    if (view is ViewGroup) {
        repeat(view.childCount) { index ->
            setupHideKeyboardOnTouch(view.getChildAt(index))
        }
    }
}

/**
 * Sorts the current list horizontally based on a specific page number.
 *
 * @param pageNumber The page number to determine the sorting order and indices.
 * @return A new list sorted horizontally based on the specified page number.
 */
fun List<*>.sortAsHorizontal(pageNumber: Int): List<Any?> {
    // Pairs item i of the first half with item i of the second half, interleaves them and writes
    // each SessionData's index in place. With an odd size the last item is dropped. Page 1 with 8
    // items yields indices 1,5,2,6,3,7,4,8. Page 2 with 6 items starts at 9 and shifts the second
    // half down by 1, yielding 9,12,10,13,11,14.
    val listSize = this.size / 2
    val newList = mutableListOf<Any?>()

    // Determine the base index based on the page number
    val baseIndex = if (pageNumber == 2) 9 else 1

    // Iterate over the first half and pair each item with its counterpart in the second half
    for (i in 0 until listSize) {
        // Calculate the actual starting index for the session
        val actualSessionIndex = baseIndex + i
        var index = actualSessionIndex + 4

        try {
            // Shift the index down when the second page is not full
            if (this.size < 8 && pageNumber == 2) {
                index -= 4 - listSize
            }

            // Every element must be a SessionData, and a ClassCastException here is not caught.
            val first = this[i] as SessionData
            first.index = actualSessionIndex // Assign the actual starting index

            val second = this[listSize + i] as SessionData
            second.index = index // Assign the calculated index

            newList.add(first)
            newList.add(second)
        } catch (e: IndexOutOfBoundsException) {
            // Log the exception
            Logger.d("sortAsHorizontal", "Index out of bounds exception: ${e.message}")
        }
    }

    return newList
}


/**
 * Uses the SP unit, so the user's font scale is applied on top of screen density.
 */
fun Float.spToPx(context: Context): Float {
    val resources: Resources = context.resources
    val metrics: DisplayMetrics = resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, metrics)
}

/**
 * Cuts the list into consecutive chunks of sublistSize, the last one possibly shorter, so 5 items
 * with size 2 give [0,1], [2,3], [4]. Each chunk is a subList view backed by the receiver.
 * sublistSize must be positive.
 */
fun List<*>.splitIntoSublists(sublistSize: Int): List<List<*>> {
    val sublists = mutableListOf<List<*>>()
    var startIndex = 0
    while (startIndex < this.size) {
        val endIndex = (startIndex + sublistSize).coerceAtMost(this.size)
        try {
            sublists.add(this.subList(startIndex, endIndex))
        } catch (e: IndexOutOfBoundsException) {
            // Log the exception and stop splitting
            xyz.be.utils.Logger.d("splitListIntoSublists", "Caught IndexOutOfBoundsException: ${e.message}")
            break
        }
        startIndex = endIndex
    }
    return sublists
}

internal fun EditText.setSoftInputVisible(context: Context?, isShow: Boolean) {
    // Does nothing when the context is null. Any exception below is printed and swallowed.
    context ?: return
    try {
        val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isShow) {
            // When showSoftInput reports that it did not show the keyboard, toggleSoftInput is
            // tried instead.
            if (!inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
