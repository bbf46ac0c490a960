/*
 * Supplier that looks up CommonSharedPref in the Koin scope of the given component each time it is
 * invoked, using the optional qualifier and parameters.
 */
package xyz.be.delivery.ui.selectonmap.activity

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SelectOnMapSharedPrefProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : Lambda<CommonSharedPref>(0), Function0<CommonSharedPref> {
   override fun invoke(): CommonSharedPref {
        // A missing definition makes Koin throw here instead of returning null.
        return callbacks.getKoinScope().get(CommonSharedPref::class, this.qualifier, this.function)
    }
}
