/*
 * Creates a PromotionStore named "promotion" backed by the FileManager from the scope. Any
 * parameters passed to the factory are unused.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.PromotionStore

internal val PromotionStoreFactory: (Scope, ParametersHolder) -> PromotionStore = { scope, _ ->
    PromotionStore("promotion", scope.get<FileManager>())
}
