/*
 * Creates an EnvironmentStore named "environment" on top of the FileManager resolved from the
 * scope. Injection parameters are ignored.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.EnvironmentStore

internal val EnvironmentStoreFactory: (Scope, ParametersHolder) -> EnvironmentStore =
    { scope, _ ->
        EnvironmentStore("environment", scope.get<FileManager>())
    }
