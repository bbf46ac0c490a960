/*
 * Returns the view-model store of the fragment's host activity, so models kept there outlive the
 * fragment and can be shared by sibling fragments; throws IllegalStateException when the fragment
 * is not attached.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
