/*
 * Offers a stateless singleton semantics lambda that turns on resource-ID mapping of test tags, so
 * automation can locate nodes in this price-selection area.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API; without
 * it the compiler flags its use.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object `FareVehiclePricesInfoKt$SelectVehiclePrice$2$2$2$2` : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit>
    {
  public override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
