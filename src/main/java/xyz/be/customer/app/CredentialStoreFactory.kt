/*
 * Creates a CredentialStore named "credential" that uses the FileManager from the scope. Any
 * parameters passed at resolution are unused.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.CredentialStore

internal val CredentialStoreFactory: (Scope, ParametersHolder) -> CredentialStore =
    { scope, _ ->
        CredentialStore("credential", scope.get<FileManager>())
    }
