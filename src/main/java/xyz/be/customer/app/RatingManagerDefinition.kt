/*
 * Koin definition that builds a BeRatingManager and exposes it as the RatingManager type. Each
 * constructor argument is fetched from the scope by its parameter type, so all four types must be
 * registered or resolution fails.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.RatingManager
import xyz.be.customer.newHome.activity.BeRatingManager

internal object RatingManagerDefinition : (Scope, ParametersHolder) -> RatingManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RatingManager = BeRatingManager(
        appCoroutineScope = scope.get(),
        appContextSupporter = scope.get(),
        beGeneralRepository = scope.get(),
        jsonConverter = scope.get(),
    )
}
