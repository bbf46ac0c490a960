/*
 * Holds one shared zero-argument callback whose invocation returns Unit without touching any
 * state, so a single instance serves every place it is passed.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object SheetDragHandleNoOpClick : Lambda<Unit>(0), Function0<Unit> {
  // No-op default action.
  public override operator fun invoke() {
  }
}
