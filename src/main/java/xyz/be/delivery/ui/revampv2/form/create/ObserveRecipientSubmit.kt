/*
 * Suspends to collect the model's recipient-submit state, handing each value to a collector built
 * from the screen and scope.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.CoroutineScope

internal suspend fun observeRecipientSubmit(
    model: EditDeliFormViewModel, screen: CreateDeliFormScreen, scope: CoroutineScope
): Nothing = model.recipientSubmitState.collect(RecipientSubmitCollector(screen, scope))
