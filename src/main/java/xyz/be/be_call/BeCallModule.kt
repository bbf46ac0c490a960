/*
 * Call modules, each with the string value it carries.
 */
package xyz.be.be_call

enum class BeCallModule(val value: String) {
  CALL_TRIP("call_trip"),
  CALL_CENTER("call_center"),
}
