/*
 * Extends Country with a dial code and a name kept private to this class.
 */
package xyz.be.customer.country.picker

class CountryDetail(code: String, private val name: String, val dialCode: String) : Country(code)
