/*
 * Returns the supplied CreationExtras when a function is given, otherwise the hosting activity's
 * defaults; requireActivity throws when the fragment is detached.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
