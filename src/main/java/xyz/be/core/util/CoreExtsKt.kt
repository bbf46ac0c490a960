/*
 * Small shared helpers imported across the app: null-to-zero conversions, Int/Boolean flags stored
 * as 0 and 1, number conversions, LiveData combiners that emit once every source has a value, a
 * plain text toast, the screen height and the bottom of an activity's visible window frame.
 */
package xyz.be.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZeroDouble(): Double = this ?: 0.0

fun Double?.toFloatValue(): Float = this?.toFloat() ?: 0f

fun Int?.toDoubleOrZero(): Double = this?.toDouble() ?: 0.0

/** True only for 1; null and every other value give false. */
fun Int?.isOne(): Boolean = this == 1

/** 1 for true, 0 for false or null. */
fun Boolean?.booleanToInt(): Int = if (this == true) 1 else 0

val Boolean?.booleanToInt: Int
    get() = if (this == true) 1 else 0

/**
 * Emits [combiner] of the latest values of both sources, starting once each source has emitted.
 */
fun <A, B, R> combineLatest(
    first: LiveData<A>,
    second: LiveData<B>,
    combiner: (A, B) -> R,
): MediatorLiveData<R> {
    val result = MediatorLiveData<R>()
    var firstValue: Any? = UNSET
    var secondValue: Any? = UNSET
    fun emit() {
        if (firstValue !== UNSET && secondValue !== UNSET) {
            @Suppress("UNCHECKED_CAST")
            result.value = combiner(firstValue as A, secondValue as B)
        }
    }
    result.addSource(first) {
        firstValue = it
        emit()
    }
    result.addSource(second) {
        secondValue = it
        emit()
    }
    return result
}

@JvmName("combineLatestWith")
fun <A, B, R> LiveData<A>.combineLatest(other: LiveData<B>, combiner: (A, B) -> R): MediatorLiveData<R> =
    combineLatest(this, other, combiner)

/** For three sources: emits on a change of any of them, with the current values (null for one not set yet). */
fun <A, B, C, R> combineLatest3(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    combiner: (A, B, C) -> R,
): MediatorLiveData<R> {
    val result = MediatorLiveData<R>()
    fun emit() {
        @Suppress("UNCHECKED_CAST")
        result.value = combiner(first.value as A, second.value as B, third.value as C)
    }
    result.addSource(first) { emit() }
    result.addSource(second) { emit() }
    result.addSource(third) { emit() }
    return result
}

private object UNSET

/** Shows [message] as a short toast. */
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** The height of the screen in pixels. */
fun Activity.screenHeight(): Int = resources.displayMetrics.heightPixels

/** The bottom edge, in pixels, of the part of the window that is visible (above the keyboard). */
fun Activity.getVisibleFrameBottom(): Int {
    val rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rect)
    return rect.bottom
}
