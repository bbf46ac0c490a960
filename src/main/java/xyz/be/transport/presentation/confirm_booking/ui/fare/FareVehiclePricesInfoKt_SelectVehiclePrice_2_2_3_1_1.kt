/*
 * Provides a single shared semantics callback that marks its node so that nested test tags appear
 * as Android resource IDs to external automation tools.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$3$1$1` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit>
    {
  /**
   * Because the lambda has arity one and no captured values, every invocation behaves identically
   * regardless of where it is attached.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
