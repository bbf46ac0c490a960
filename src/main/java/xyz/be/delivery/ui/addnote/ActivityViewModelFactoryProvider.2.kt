/*
 * Lazily returns the host activity's default view-model factory; calling before the fragment is
 * attached throws through requireActivity.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
