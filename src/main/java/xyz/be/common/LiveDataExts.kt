/*
 * LiveData helpers for read-only exposure and for one-shot events wrapped in Once. postEvent wraps
 * and posts a value, and observeEvent unwraps it through take().
 */
package xyz.be.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import xyz.be.utils.Once

/**
 * Cast a MutableLiveData to a protected LiveData to make sure
 * anybody can observe but can't edit its loading states,
 * single event, etc.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    // Returns the same object upcast with no copy, so casting it back to MutableLiveData still
    // allows writes.
    return this
}

/**
 * For LiveData<Once<T>>, add an observer for
 * transferred data.
 */
fun <T> LiveData<Once<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) {
        // onEvent is called only when take() returns a non-null value.
        it.take()?.let { v ->
            onEvent(v)
        }
    }
}

fun <T> LifecycleOwner.observeData(
    liveData: LiveData<T>,
    onEvent: (T) -> Unit
) = liveData.observe(this) { data ->
    onEvent.invoke(data)
}

fun <T> LifecycleOwner.observeEventWith(
    liveData: LiveData<Once<T>>,
    onEvent: (data: T) -> Unit
) = liveData.observeEvent(this, onEvent)

fun <T> MutableLiveData<Once<T>>.postEvent(value: T) {
    // postValue can be called from any thread; delivery happens on the main thread, and several
    // posts before delivery keep only the last.
    this.postValue(Once(value))
}

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, onChanged: (T & Any) -> Unit) {
    observe(owner) { it?.let(onChanged) }
}

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, onChanged: (T & Any) -> Unit) = observeNonNull(owner, onChanged)
