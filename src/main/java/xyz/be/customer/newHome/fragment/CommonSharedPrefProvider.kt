/*
 * Fetches CommonSharedPref from the Koin scope of the held callbacks whenever invoked, forwarding
 * the optional qualifier and parameters unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.data.sharedpreferences.CommonSharedPref

internal class CommonSharedPrefProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CommonSharedPref {
    override fun invoke(): CommonSharedPref {
        // The scope is read at call time, so it must be ready by then.
        return callbacks.getKoinScope().get(CommonSharedPref::class, qualifier, parameters)
    }
}
