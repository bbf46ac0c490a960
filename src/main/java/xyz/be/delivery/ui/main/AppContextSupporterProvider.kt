/*
 * Resolves AppContextSupporter from the component's Koin scope when invoked, using the optional
 * qualifier and parameters.
 */
package xyz.be.delivery.ui.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppContextSupporter

class AppContextSupporterProvider(private val callbacks: ComponentCallbacks,private val qualifier: Qualifier?,private val parameters: (() -> ParametersHolder)?) : () -> AppContextSupporter {
  /**
   * Each call asks Koin again, and a missing definition makes Koin throw rather than return null.
   */
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): AppContextSupporter = callbacks.getKoinScope().get(AppContextSupporter::class,qualifier, parameters)
}
