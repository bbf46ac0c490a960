/*
 * Provides a shared one-argument semantics callback that flags its node so test tags surface as
 * resource IDs; its invocation has no inputs beyond the receiver.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$2$1$2$2` :
    Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * The receiver is the node's semantics scope; assigning true here opts that node and its
   * descendants into resource-ID tag exposure.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
