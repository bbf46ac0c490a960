/*
 * An empty abstract base type with no members, so it cannot be instantiated directly.
 */
package xyz.be.data.remote.dto

abstract class InsuranceSettingDTO
