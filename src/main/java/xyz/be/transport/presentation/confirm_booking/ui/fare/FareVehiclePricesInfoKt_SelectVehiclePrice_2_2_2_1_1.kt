/*
 * Supplies one shared semantics block that switches on exposure of test tags as Android resource
 * IDs; the object keeps no state, so every caller reuses the same instance.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$2$1$1` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Setting the flag makes test tags on this semantics node and its subtree visible as resource
   * IDs to view-based automation tools.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
