/*
 * Creates a UserConfigDataStore named "user_config_data" that depends on the FileManager resolved
 * in the scope. It ignores any injection parameters.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.UserConfigDataStore

internal val UserConfigDataStoreFactory: (Scope, ParametersHolder) -> UserConfigDataStore =
    { scope, _ ->
        UserConfigDataStore("user_config_data", scope.get<FileManager>())
    }
