/*
 * Supplies a BeGeneralRepository from the Koin scope of the given component, passing the optional
 * qualifier and parameters. Each invoke repeats the lookup, so Koin's binding decides sharing.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.live_activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.repository.BeGeneralRepository

class GeneralRepositoryInjector(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BeGeneralRepository {
    override fun invoke(): BeGeneralRepository =
        app.getKoinScope().get(BeGeneralRepository::class, qualifier, parameters)
}
