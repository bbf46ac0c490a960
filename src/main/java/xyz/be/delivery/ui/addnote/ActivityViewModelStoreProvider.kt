/*
 * Supplies the host activity's view model store, so models kept there outlive this fragment; it
 * throws when the fragment is detached.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
