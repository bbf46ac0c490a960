/*
 * Looks up ICoreCallback in the given component's Koin scope on every invoke, passing the optional
 * qualifier and parameters. Koin throws if no matching definition exists.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.di.ICoreCallback

/**
 * Provider for resolving [ICoreCallback] from Koin with optional [Qualifier].
 */
class CoreCallbackProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ICoreCallback {

    override fun invoke(): ICoreCallback =
        callbacks.getKoinScope()
            .get(ICoreCallback::class, qualifier, parameters)
}
