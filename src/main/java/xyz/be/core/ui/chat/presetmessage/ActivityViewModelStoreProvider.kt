/*
 * Supplies the hosting activity's ViewModelStore on each call; requireActivity throws if detached.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
