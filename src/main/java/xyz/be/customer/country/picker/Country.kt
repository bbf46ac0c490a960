/*
 * Base type that carries only a country code, extended by CountryDetail.
 */
package xyz.be.customer.country.picker

open class Country(val code: String)
