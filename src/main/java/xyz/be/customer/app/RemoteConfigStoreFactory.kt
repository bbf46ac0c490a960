/*
 * Builds a RemoteConfigStore named "remote_config" on the FileManager taken from the scope. The
 * ParametersHolder argument goes unused.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.RemoteConfigStore

internal val RemoteConfigStoreFactory: (Scope, ParametersHolder) -> RemoteConfigStore =
    { scope, _ ->
        RemoteConfigStore("remote_config", scope.get<FileManager>())
    }
