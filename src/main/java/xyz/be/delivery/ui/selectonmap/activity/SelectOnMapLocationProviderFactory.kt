/*
 * Supplier that fetches AppLocationProvider from the Koin scope of the given component when
 * invoked, applying the optional qualifier and parameters.
 */
package xyz.be.delivery.ui.selectonmap.activity

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SelectOnMapLocationProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : Lambda<AppLocationProvider>(0), Function0<AppLocationProvider> {
   override fun invoke(): AppLocationProvider {
        // Each invoke queries the scope again, and Koin throws rather than returning null when no
        // matching definition exists.
        return callbacks.getKoinScope().get(AppLocationProvider::class, this.qualifier, this.function)
    }
}
