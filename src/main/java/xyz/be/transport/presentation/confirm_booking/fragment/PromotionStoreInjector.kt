/*
 * Resolves a PromotionStore from the Koin scope tied to the given component callbacks on every
 * invocation. The optional qualifier and parameter supplier are passed through unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.store.PromotionStore

class PromotionStoreInjector(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: Function0<ParametersHolder>?
) : Function0<PromotionStore?> {
    override fun invoke(): PromotionStore? {
        return callbacks.getKoinScope().get(PromotionStore::class, qualifier, function)
    }
}
