/*
 * Creates a BackgroundStore named "backgrounds" that uses the FileManager resolved from the scope.
 * Injection parameters are ignored.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.BackgroundStore

internal val BackgroundStoreFactory: (Scope, ParametersHolder) -> BackgroundStore = { scope, _ ->
    BackgroundStore("backgrounds", scope.get<FileManager>())
}
