/*
 * Looks up a BackgroundStore from Koin each time it is invoked, as a no-argument function that any
 * code expecting a () -> BackgroundStore producer can take.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.store.BackgroundStore

internal class BackgroundStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BackgroundStore {
    override fun invoke(): BackgroundStore {
        // A null qualifier or null parameters means a plain lookup by type alone.
        return callbacks.getKoinScope().get(BackgroundStore::class, qualifier, parameters)
    }
}
