/*
 * Events that a ToastView reports when it is dismissed and when it is destroyed.
 */
package xyz.be.core.ui.widget

interface ToastViewCallback {
    fun onDismissed(toastView: ToastView)
    fun onDestroy()
}
