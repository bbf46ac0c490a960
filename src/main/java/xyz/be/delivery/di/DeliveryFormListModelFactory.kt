/*
 * Constructs a DeliveryFormListModel from three dependencies in the Koin scope. Each get() takes
 * its requested type from the constructor parameter at that position.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormListModel

internal object DeliveryFormListModelFactory : Function2<Scope, ParametersHolder, DeliveryFormListModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryFormListModel {
        return DeliveryFormListModel(scope.get(),scope.get(),scope.get())
    }

}
