/*
 * Supplies a CommonSharedPref from the component's Koin scope on demand, so the lookup is deferred
 * until first use rather than made at construction.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.data.sharedpreferences.CommonSharedPref

class FareFragmentInjectCommonSharedPref(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CommonSharedPref> {
    override fun invoke(): CommonSharedPref {
        // The qualifier and parameters may be null. In that case the default definition is
        // resolved without injected arguments.
        return callbacks.getKoinScope().get(CommonSharedPref::class, qualifier, parameters)
    }
}
