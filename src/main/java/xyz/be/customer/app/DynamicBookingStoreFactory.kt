/*
 * Builds a DynamicBookingStore named "dynamic_booking_cache" from the scope's FileManager. Each
 * store factory here passes a different name string, and this one also ignores injection
 * parameters.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.dynamic_booking_service.DynamicBookingStore

internal val DynamicBookingStoreFactory: (Scope, ParametersHolder) -> DynamicBookingStore =
    { scope, _ ->
        DynamicBookingStore("dynamic_booking_cache", scope.get<FileManager>())
    }
