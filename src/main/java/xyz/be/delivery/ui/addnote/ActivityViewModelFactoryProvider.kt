/*
 * Supplies the host activity's default view model factory, matching the activity store provider
 * for activity-scoped models; it throws if the fragment is detached.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
