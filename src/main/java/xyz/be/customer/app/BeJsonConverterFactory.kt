/*
 * Creates a fresh BeJsonConverter typed as JsonConverter. It needs nothing from the scope, so both
 * lambda arguments are unused.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.platform.BeJsonConverter
import xyz.be.utils.JsonConverter

internal val BeJsonConverterFactory: (Scope, ParametersHolder) -> JsonConverter =
    { _, _ ->
        BeJsonConverter()
    }
