/*
 * Looks up an ICoreCallback in the given component's Koin scope each time it is invoked, deferring
 * resolution until the caller asks.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.di.ICoreCallback

internal class CoreCallbackInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ICoreCallback> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ICoreCallback {
        // A null qualifier means the unqualified definition; parameters, if any, are handed to
        // that definition, and a missing binding makes Koin throw.
        return callbacks.getKoinScope().get(
            ICoreCallback::class,
            this.qualifier,
            this.parameters
        )
    }
}
