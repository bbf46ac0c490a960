/*
 * A MutableLiveData that delivers each value at most once across all observers, for one-shot
 * events. setValue raises an atomic pending flag before dispatch. Every observer registered
 * through observe is wrapped, and only the first wrapper to clear the flag forwards the value,
 * while the others drop it.
 */
package xyz.be.delivery.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A `SingleLiveEvent` is a LiveData subclass that allows only a single observer to be notified of an event (or change in data).
 * Subsequent observers will not receive updates after a change has occurred until this event is reset.
 *
 * This class is particularly useful to prevent the same event from being handled multiple times by different observers.
 * Once an event has been handled by one observer, the same event will be ignored by other observers.
 *
 * This class can be useful for LiveData scenarios where you want to ensure that an event is only processed once or is
 * handled by a single observer.
 */
class SingleLiveEvent<T> : MutableLiveData<T>()
{

	private val pending = AtomicBoolean(false)

	/**
	 * Registers an observer that will be notified of changes to this LiveData's data. If a change has been dispatched and
	 * the event has not yet been handled, the observer will be notified. Otherwise, only subsequent events will be dispatched
	 * to the observer.
	 *
	 * @param owner    The [LifecycleOwner] which controls the observer.
	 * @param observer The [Observer] that will receive the events.
	 */
	override fun observe(owner : LifecycleOwner, observer : Observer<in T>)
	{
		// An observer attached while the flag is still set, such as after a value was set with no
		// active observer, gets that value once when it becomes active. Re-deliveries after the
		// flag has been cleared are swallowed.
		super.observe(owner, Observer { t ->
			if(pending.compareAndSet(true, false))
			{
				observer.onChanged(t)
			}
		})
	}

	/**
	 * Sets the value of the LiveData and marks it as pending for notification. This ensures that when the value is changed,
	 * the first observer (if any) will be notified.
	 *
	 * @param t The new value to set.
	 */
	override fun setValue(t : T?)
	{
		// The flag must be raised before super.setValue, because that call dispatches at once to
		// active observers, which test the flag. postValue also ends in this override, so posted
		// values are marked too.
		pending.set(true)
		super.setValue(t)
	}
}
