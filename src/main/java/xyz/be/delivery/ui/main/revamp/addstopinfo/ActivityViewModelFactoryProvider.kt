/*
 * Supplies the host activity's default ViewModelProvider.Factory for building view models; the
 * fragment must be attached when invoked.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
