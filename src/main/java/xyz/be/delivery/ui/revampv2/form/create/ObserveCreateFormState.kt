/*
 * Suspends to collect the model's shared form events, routing each one to
 * CreateFormStateCollector.
 */
package xyz.be.delivery.ui.revampv2.form.create

internal suspend fun observeCreateFormState(model: EditDeliFormViewModel, screen: CreateDeliFormScreen): Nothing =
    model.formEventsShared.collect(CreateFormStateCollector(screen))
