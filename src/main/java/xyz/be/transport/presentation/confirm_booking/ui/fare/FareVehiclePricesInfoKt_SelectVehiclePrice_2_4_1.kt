/*
 * Defines one reusable semantics callback, with no fields, that sets testTagsAsResourceId so
 * tagged children can be found by resource ID.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$4$1` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Only the receiver's semantics scope is touched; no layout, drawing or click behaviour is
   * affected by this call.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
