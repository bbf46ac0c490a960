/*
 * Creates a FindingModel around the ContextResourceBuilderV2 found in the scope, looked up by type
 * with no qualifier.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.delivery.ui.placing.FindingModel

internal object FindingModelFactory: Function2<Scope, ParametersHolder, FindingModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): FindingModel {
        return FindingModel(
            scope.get(ContextResourceBuilderV2::class, null, null),
        )
    }
}
