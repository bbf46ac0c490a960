/*
 * Gives Koin a BeFileManager built from the scope's Context. It is typed as the FileManager
 * interface, so callers never see the concrete class.
 */
package xyz.be.customer.app

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.platform.storage.BeFileManager

internal val BeFileManagerFactory: (Scope, ParametersHolder) -> FileManager = { scope, _ ->
    BeFileManager(scope.get<Context>())
}
