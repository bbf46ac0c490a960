/*
 * Drains the model's navigation events into GoodTypeItemCollector, which ignores each one.
 */
package xyz.be.delivery.ui.revampv2.form.create

internal suspend fun observeGoodTypeItem(model: EditDeliFormViewModel): Nothing =
    model.navigationEvents.collect(GoodTypeItemCollector)
