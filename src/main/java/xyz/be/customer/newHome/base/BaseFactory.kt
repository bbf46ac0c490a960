/*
 * Holds the state of a screen of the older search stack and the ApiExecutors that work for it.
 * The fragment restores it from its arguments, hands it a listener and attaches it to the view
 * lifecycle; the factory counts the requests of its executors that are running and keeps the ones
 * that failed for lack of network, so retryPending can run them again.
 */
package xyz.be.customer.newHome.base

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class BaseFactory<L : FactoryListener>(protected val context: Context) : LifecycleEventObserver {

    protected var listener: L? = null
        private set

    protected lateinit var lifecycle: Lifecycle
        private set

    /** The requests running now. */
    private val executing = LinkedHashSet<ApiExecutor<*, *>>()
    /** The requests to run again once the network is back. */
    private val pending = LinkedHashSet<ApiExecutor<*, *>>()

    /** Restores the state from the fragment's arguments; false means the screen can't be shown. */
    fun restoreState(bundle: Bundle?): Boolean = onRestoreState(bundle)

    /** What a factory reads from the arguments; the base reads nothing. */
    open fun onRestoreState(bundle: Bundle?): Boolean = true

    /** Sets the screen that hears the factory, and tells the factory so. */
    fun setListener(listener: L?) {
        this.listener = listener
        notifyListenerChanged()
    }

    /** Hands a new listener on to what the factory holds. */
    open fun notifyListenerChanged() {}

    /** Follows [lifecycle] instead of the one before, and ties the executors to it. */
    fun attachLifecycle(lifecycle: Lifecycle) {
        if (this::lifecycle.isInitialized) this.lifecycle.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
        setupListeners()
    }

    /** Adds the executors to the lifecycle; called each time a lifecycle is attached. */
    open fun setupListeners() {}

    /** Called when the screen resumes. */
    open fun onResume() {}

    /** Called when the screen pauses. */
    open fun onPause() {}

    /** Forgets the running and pending requests. */
    open fun onDestroy() {
        executing.clear()
        pending.clear()
    }

    /** Hands the lifecycle's resume, pause and destroy on. */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                onDestroy()
            }
            else -> Unit
        }
    }

    /** Runs again the requests that failed while the network was down. */
    fun retryPending() {
        val retry = pending.toList()
        pending.clear()
        retry.forEach { it.execute() }
    }

    /** How many requests are running. */
    internal fun executingNumber(): Int = executing.size

    /** Notes [executor] as running; answers how many are. */
    internal fun onExecutorStarted(executor: ApiExecutor<*, *>): Int {
        pending.remove(executor)
        executing.add(executor)
        return executing.size
    }

    /** Notes [executor] as done (to retry later if asked); answers how many still run. */
    internal fun onExecutorFinished(executor: ApiExecutor<*, *>, retryLater: Boolean): Int {
        executing.remove(executor)
        if (retryLater) pending.add(executor)
        return executing.size
    }
}
