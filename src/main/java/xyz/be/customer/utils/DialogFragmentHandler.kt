/*
 * Base class for showing dialog fragments by name. It skips finishing or destroyed hosts and
 * fragment managers whose state is already saved. It dismisses any dialog already registered under
 * the same name, shows the new one through the subclass, and records it in dialogs.
 */
package xyz.be.customer.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class DialogFragmentHandler<T> {
    val dialogs = HashMap<String, T>()

    private fun showDialog(name: String, dialog: T, fragmentManager: FragmentManager) {
        // Showing after the state is saved would make the fragment transaction throw, so in that
        // case the call is silently dropped.
        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            dismiss(name)
            show(dialog, fragmentManager, name)
            dialogs[name] = dialog
        }
    }

    fun clear() {
        // Only forgets the references; it never dismisses the dialogs.
        dialogs.clear()
    }

    abstract fun dismiss(name: String)
    abstract fun show(dialog: T, fragmentManager: FragmentManager, name: String)

    fun showInFragment(fragment: Fragment, name: String, dialog: T) {
        val activity: Activity? = fragment.activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val fm: FragmentManager = fragment.childFragmentManager
            showDialog(name, dialog, fm)
        }
    }

    fun showInActivity(activity: FragmentActivity?, name: String, dialog: T) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val fm: FragmentManager = activity.supportFragmentManager
            showDialog(name, dialog, fm)
        }
    }
}
