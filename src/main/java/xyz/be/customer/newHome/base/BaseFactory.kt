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

    private val executing = LinkedHashSet<ApiExecutor<*, *>>()
    private val pending = LinkedHashSet<ApiExecutor<*, *>>()

    /** Restores the state from the fragment's arguments; false means the screen can't be shown. */
    fun restoreState(bundle: Bundle?): Boolean = onRestoreState(bundle)

    open fun onRestoreState(bundle: Bundle?): Boolean = true

    fun setListener(listener: L?) {
        this.listener = listener
        notifyListenerChanged()
    }

    open fun notifyListenerChanged() {}

    fun attachLifecycle(lifecycle: Lifecycle) {
        if (this::lifecycle.isInitialized) this.lifecycle.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
        setupListeners()
    }

    /** Adds the executors to the lifecycle; called each time a lifecycle is attached. */
    open fun setupListeners() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {
        executing.clear()
        pending.clear()
    }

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

    internal fun executingNumber(): Int = executing.size

    internal fun onExecutorStarted(executor: ApiExecutor<*, *>): Int {
        pending.remove(executor)
        executing.add(executor)
        return executing.size
    }

    internal fun onExecutorFinished(executor: ApiExecutor<*, *>, retryLater: Boolean): Int {
        executing.remove(executor)
        if (retryLater) pending.add(executor)
        return executing.size
    }
}
