/*
 * Lazily yields creation extras: the caller's supplier result when present and non-null, otherwise
 * the host activity's defaults.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val function: Function0<CreationExtras?>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
