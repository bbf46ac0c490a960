/*
 * Creates an InTripLastAvailableDriverLocationStore named "in_trip_last_available_driver_location"
 * over the FileManager taken from the scope. The second lambda argument is ignored, so callers
 * cannot change the name or the file manager at injection time.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.InTripLastAvailableDriverLocationStore

internal val InTripLastAvailableDriverLocationStoreFactory: (Scope, ParametersHolder) -> InTripLastAvailableDriverLocationStore =
    { scope, _ ->
        InTripLastAvailableDriverLocationStore(
            "in_trip_last_available_driver_location",
            scope.get<FileManager>(),
        )
    }
