/*
 * Builds a VehicleTooltipLastTimeDisplayStore named "vehicle_tooltip_last_time_display" around the
 * scope's FileManager. Injection parameters are unused, and resolution fails if no FileManager
 * definition is available in the scope.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.VehicleTooltipLastTimeDisplayStore

internal val VehicleTooltipLastTimeDisplayStoreFactory: (Scope, ParametersHolder) -> VehicleTooltipLastTimeDisplayStore =
    { scope, _ ->
        VehicleTooltipLastTimeDisplayStore(
            "vehicle_tooltip_last_time_display",
            scope.get<FileManager>(),
        )
    }
