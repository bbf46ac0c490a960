/*
 * Defines a reusable semantics block, kept as a single object because it captures nothing, whose
 * only effect is enabling test-tag exposure as Android resource IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$2$1$3$1` :
    Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Repeated calls are harmless, because each one writes the same value true to the property.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
