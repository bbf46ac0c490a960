/*
 * Builds the app's UserManager as a BeUserManager for Koin, pulling the application, the
 * credential, config and region stores, both repositories and the JSON converter from the
 * resolving scope.
 */
package xyz.be.customer.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.user.UserManager
import xyz.be.customer.MyApplication
import xyz.be.customer.platform.user.BeUserManager
import xyz.be.customer.store.CredentialStore
import xyz.be.customer.store.UserConfigDataStore
import xyz.be.customer.store.UserRegionDataStore
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter

internal object UserManagerDefinition : Function2<Scope, ParametersHolder, UserManager> {
    override fun invoke(scope: Scope, it: ParametersHolder): UserManager {
        // Each scope.get resolves in argument order and throws if its type has no definition, and
        // the androidContext cast requires the application to be MyApplication.
        return BeUserManager(
            application = scope.androidContext() as MyApplication,
            credentialStore = scope.get<CredentialStore>(),
            userConfigDataStore = scope.get<UserConfigDataStore>(),
            userRegionDataStore = scope.get<UserRegionDataStore>(),
            userRepository = scope.get<BeUserRepository>(),
            generalRepository = scope.get<BeGeneralRepository>(),
            jsonConverter = scope.get<JsonConverter>()
        )
    }
}
