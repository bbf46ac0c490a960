/*
 * Provides a shared semantics lambda that enables resource-ID exposure of test tags on its node,
 * reused across calls because it captures nothing.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$4$2` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Setting true on this node is enough for its whole subtree, so nested nodes need not repeat the
   * flag.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
