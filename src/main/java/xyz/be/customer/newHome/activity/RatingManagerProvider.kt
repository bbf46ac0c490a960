/*
 * Each invocation looks up a RatingManager in the Koin scope tied to the given component, passing
 * through the stored qualifier and parameter supplier, either of which may be null. Whether
 * repeated calls return the same instance depends on how the module defines it.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.RatingManager

class RatingManagerProvider(callbacks: ComponentCallbacks, qualifier: Qualifier?, function: (() -> ParametersHolder)?) : () -> RatingManager {

    private val callbacks: ComponentCallbacks = callbacks
    private val qualifier: Qualifier? = qualifier
    private val function: (() -> ParametersHolder)? = function

    override fun invoke(): RatingManager {
        return callbacks.getKoinScope().get(RatingManager::class, qualifier, function)
    }
}
