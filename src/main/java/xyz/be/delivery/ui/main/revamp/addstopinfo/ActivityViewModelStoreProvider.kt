/*
 * Gives the host activity's ViewModelStore, so view models kept there outlive the fragment and are
 * shared across its fragments.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val `$this_requireActivity`: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return `$this_requireActivity`.requireActivity().viewModelStore
    }
}
