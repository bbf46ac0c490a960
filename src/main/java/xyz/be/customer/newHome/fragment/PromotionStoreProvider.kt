/*
 * Supplies a PromotionStore resolved from the Koin scope of the given callbacks, passing along the
 * stored qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.store.PromotionStore

internal class PromotionStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PromotionStore {
    override fun invoke(): PromotionStore {
        // Whether repeated calls share one instance is decided by the Koin definition, not here.
        return callbacks.getKoinScope().get(PromotionStore::class, qualifier, parameters)
    }
}
