/*
 * Drains the model's dialog events through TripleCollector, which discards each emission.
 */
package xyz.be.delivery.ui.revampv2.form.create

internal suspend fun observeDialogEvents(model: EditDeliFormViewModel): Nothing =
    model.dialogEvents.collect(TripleCollector)
