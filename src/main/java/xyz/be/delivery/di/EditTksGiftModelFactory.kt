/*
 * Supplies Koin with an EditTksGiftModel whose single constructor dependency is resolved by type
 * from the scope passed to invoke.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.giftcard.screen.tks.EditTksGiftModel

internal object EditTksGiftModelFactory : Function2<Scope, ParametersHolder, EditTksGiftModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditTksGiftModel {
        return EditTksGiftModel(scope.get())
    }

}
