/*
 * Creates a VehicleTooltipDisplayCountStore named "vehicle_tooltip_display_count" with the
 * FileManager resolved from the scope. The ParametersHolder is ignored, so every resolution builds
 * the store the same way.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.common.storage.FileManager
import xyz.be.customer.store.VehicleTooltipDisplayCountStore

internal val VehicleTooltipDisplayCountStoreFactory: (Scope, ParametersHolder) -> VehicleTooltipDisplayCountStore =
    { scope, _ ->
        VehicleTooltipDisplayCountStore(
            "vehicle_tooltip_display_count",
            scope.get<FileManager>(),
        )
    }
