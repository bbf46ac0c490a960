/*
 * Holds a shared semantics block that enables test-tag-to-resource-ID mapping; being an object
 * without fields, it can be attached to any number of nodes.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$3$2` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * Turning the flag on here covers tags set on this node and on every child node below it.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
