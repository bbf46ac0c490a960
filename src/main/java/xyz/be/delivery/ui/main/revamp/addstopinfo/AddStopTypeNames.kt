/*
 * Names the add-stop screen's callbacks use for plain values: a stop's id, a phone country code and
 * the selected payment method type.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

typealias CartLocationId = String
typealias CountryCode = String
typealias PaymentMethodTypeAndToll = Int
typealias LocationAutocompleteItem = Pair<String, String>
typealias ShowCodBusinessError = ErrorType
