/*
 * Builds the Koin module whose declarations all come from AppComponentsDeclaration.
 */
package xyz.be.customer.app

import org.koin.core.module.Module
import org.koin.dsl.module

internal fun buildAppComponents(): Module = module(moduleDeclaration = AppComponentsDeclaration)
