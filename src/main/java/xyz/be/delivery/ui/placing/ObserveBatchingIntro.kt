/*
 * Collects batching intro states and shows the four-hour intro sheet under the "batchingIntro" key
 * each time one is Ready.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.BatchingIntro
import xyz.be.delivery.ui.placing.model.getFourHourDialogIntro

suspend fun PlaceOrderActivity.observeBatchingIntro(): Nothing = viewModel.flowSource.collect { intro ->
    when (intro) {
        is BatchingIntro.Ready -> {
            // Dismissing the sheet removes it from dialogHandler under the same key used to show
            // it.
            val bottomSheet = getFourHourDialogIntro(this@observeBatchingIntro, intro.data) {
                dialogHandler.dismiss("batchingIntro")
            }

            // Marks the intro as shown before the sheet is displayed.
            viewModel.persistOrderFlag()
            dialogHandler.showInActivity(
                this@observeBatchingIntro,
                "batchingIntro",
                bottomSheet
            )
        }
        else -> Unit
    }
}
