/*
 * Suspends to collect the model's first-scroll flow through FirstScrollCollector.
 */
package xyz.be.delivery.ui.revampv2.form.create

internal suspend fun observeFirstScroll(model: EditDeliFormViewModel, screen: CreateDeliFormScreen) =
    model.firstScrollFlow.collect(FirstScrollCollector(screen))
