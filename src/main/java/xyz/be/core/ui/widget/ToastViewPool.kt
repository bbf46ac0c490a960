/*
 * Queues ToastViews in one shared pool and shows them one at a time, advancing when each reports
 * its dismissal. A destroy event empties the queue. The list is touched only inside
 * synchronized(this).
 */
package xyz.be.core.ui.widget

class ToastViewPool : ToastViewCallback {
    companion object {
        @Volatile
        private var INSTANCE: ToastViewPool? = null

        fun getInstance(): ToastViewPool {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ToastViewPool().also { INSTANCE = it }
            }
        }
    }

    private val toasts: MutableList<ToastView> = ArrayList()

    // Shows the next queued toast once the current one is dismissed.
    override fun onDismissed(toastView: ToastView) {
        synchronized(this) {
            // For example, enqueueing A shows it and enqueueing B makes it wait. When A is
            // dismissed, A is removed and B, now first, is shown.
            toasts.remove(toastView)
            if (toasts.size > 0) {
                showToast(toasts[0])
            }
        }
    }

    fun enqueue(toastView: ToastView) {
        toastView.callback = this
        synchronized(this) {
            toasts.add(toastView)
            // Only the first entry is shown immediately; later ones wait for onDismissed.
            if (toasts.size == 1) {
                showToast(toastView)
            }
        }
    }

    private fun showToast(toastView: ToastView) {
        toastView.show()
    }

    override fun onDestroy() {
        synchronized(this) {
            toasts.clear()
        }
    }
}
