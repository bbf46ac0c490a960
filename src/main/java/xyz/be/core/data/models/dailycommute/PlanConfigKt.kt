/*
 * Compile-time constants, 30 and 7, that supply PlanConfig's constructor defaults.
 */
package xyz.be.core.data.models.dailycommute

const val MAXIMUM_DATE = 30

const val DEFAULT_RANGE_DATE = 7
