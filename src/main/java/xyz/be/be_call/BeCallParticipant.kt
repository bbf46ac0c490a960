/*
 * Serializable call participant that converts to a map with snake_case keys, such as is_driver and
 * driver_suspended. EMPTY is a placeholder whose strings are blank and whose flags are false.
 */
package xyz.be.be_call

import java.io.Serializable

data class BeCallParticipant(
  val id: String,
  val isDriver: Boolean,
  val name: String,
  val avatar: String,
  val phone: String,
  val driverSuspended: Boolean = false
) : Serializable {

  companion object {
    val EMPTY = BeCallParticipant("", false, "", "", "", false)
  }

  fun toMap(): Map<String, Any> =
    mapOf(
      "id" to id,
      "is_driver" to isDriver,
      "name" to name,
      "avatar" to avatar,
      "phone" to phone,
      "driver_suspended" to driverSuspended,
    )
}
