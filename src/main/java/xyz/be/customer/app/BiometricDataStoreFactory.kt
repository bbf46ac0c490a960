/*
 * Builds a BiometricDataStore named "biometric" over the scope's FileManager. The factory takes
 * nothing from its ParametersHolder argument.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.BiometricDataStore

internal val BiometricDataStoreFactory: (Scope, ParametersHolder) -> BiometricDataStore =
    { scope, _ ->
        BiometricDataStore("biometric", scope.get<FileManager>())
    }
