/*
 * Holds a stateless, single-instance semantics lambda that enables the mapping of Compose test
 * tags to Android resource IDs for whichever node receives it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$2$1$2$1` :
    Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Only this one property is written, so any other semantics on the same node stay as other
   * modifiers set them.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
