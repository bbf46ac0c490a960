/*
 * Lazily supplies the host activity's ViewModelStore, so view models stored there are shared
 * across that activity.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
