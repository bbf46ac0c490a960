/*
 * Constructs a MapFocusModel with no dependencies. PlaceOrderViewModelFactory resolves this type
 * from the scope, so it needs a definition.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.placing.MapFocusModel

internal object MapFocusModelFactory: Function2<Scope, ParametersHolder, MapFocusModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): MapFocusModel {
        return MapFocusModel()
    }
}
