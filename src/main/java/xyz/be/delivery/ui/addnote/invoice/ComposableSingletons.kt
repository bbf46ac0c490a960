/*
 * Holds two fixed composable lambdas, each drawing one text line in the body text style. They are
 * created once and reused, not rebuilt on every call.
 */
package xyz.be.delivery.ui.addnote.invoice

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R

public object ComposableSingletons {
  internal object InvoiceItem {
    /**
     * The string is resolved inside the composition, so it follows the current resources and
     * locale.
     */
    internal val orderFeeLabel: @Composable () -> Unit =
        @Composable {
          Text(
            text = stringResource(R.string.stxt_export_fee_logictic_order),
            style = BeTypograpphyV3.body.regularLarge
          )
        }

    /**
     * Uses the same layout as orderFeeLabel and shows a different string resource.
     */
    internal val orderFeeLaterLabel: @Composable () -> Unit =
        @Composable {
          Text(
            text = stringResource(R.string.stxt_export_fee_logictic_order_later),
            style = BeTypograpphyV3.body.regularLarge
          )
        }
  }
}
