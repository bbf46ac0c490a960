/*
 * Resolves a PromotionStore from the given component's Koin scope on each invoke. It passes the
 * optional qualifier and parameter supplier through, so every call performs a new scope lookup.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.store.PromotionStore

class PromotionStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
): Function0<PromotionStore> {
    override fun invoke(): PromotionStore = callbacks.getKoinScope().get(PromotionStore::class, qualifier, function)
}
