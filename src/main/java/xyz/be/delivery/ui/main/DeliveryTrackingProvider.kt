/*
 * Resolves IDeliveryTracking lazily from the Koin scope of the given component, forwarding an
 * optional qualifier and parameter factory.
 */
package xyz.be.delivery.ui.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

class DeliveryTrackingProvider(private val callbacks: ComponentCallbacks,private val qualifier: Qualifier?,private val parameters: (() -> ParametersHolder)?) : () -> IDeliveryTracking {
  /**
   * Resolution runs on every call, so a matching definition must be registered or Koin throws.
   */
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): IDeliveryTracking = callbacks.getKoinScope().get(IDeliveryTracking::class,qualifier, parameters)
}
