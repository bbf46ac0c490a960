/*
 * Creates a UserRegionDataStore named "user_region_data" that depends on the scope's FileManager.
 * Parameters passed at resolution time have no effect.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.UserRegionDataStore

internal val UserRegionDataStoreFactory: (Scope, ParametersHolder) -> UserRegionDataStore =
    { scope, _ ->
        UserRegionDataStore("user_region_data", scope.get<FileManager>())
    }
