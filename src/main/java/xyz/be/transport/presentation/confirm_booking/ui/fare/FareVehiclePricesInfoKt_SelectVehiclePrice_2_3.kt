/*
 * Supplies a single, capture-free semantics lambda that opts its node into exposing test tags as
 * Android resource IDs for view-based test tooling.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$3` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * The assignment is idempotent, so the same value results whether the block runs once or on
   * every recomposition.
   */
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
