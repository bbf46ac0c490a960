/*
 * Keeps a private set of Kotlin classes treated as simple value types.
 */
package xyz.be.customer.utils.gson

class KotlinReflectionUtils {
  private val simpleTypes = setOf(
      Number::class, String::class, Boolean::class, Char::class
  )

}
