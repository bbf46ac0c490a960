/*
 * Koin factory function that creates a BiometricManager over the BiometricDataStore found in the
 * resolving scope; invoke ignores its parameters, so callers cannot supply their own store.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.platform.user.BiometricManager
import xyz.be.customer.store.BiometricDataStore

internal object BiometricManagerDefinition : Function2<Scope, ParametersHolder, BiometricManager> {
    override fun invoke(scope: Scope, it: ParametersHolder): BiometricManager {
        return BiometricManager(
            dataStore = scope.get<BiometricDataStore>()
        )
    }
}
