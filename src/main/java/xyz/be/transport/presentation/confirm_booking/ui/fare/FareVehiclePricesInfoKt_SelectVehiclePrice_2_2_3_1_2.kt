/*
 * Keeps one stateless semantics lambda whose sole job is setting testTagsAsResourceId, making test
 * tags beneath its node readable as resource IDs by automation.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$3$1$2` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit>
    {
  /**
   * Nothing is read from the receiver; the property is only assigned, so earlier semantics on the
   * node are left unchanged.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
