/*
 * Produces creation extras for a view model: the supplied producer's result when a producer
 * exists, otherwise the host activity's defaults, which requires the fragment to be attached.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity()
            .defaultViewModelCreationExtras
    }
}
