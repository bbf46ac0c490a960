/*
 * Reflection helpers: find a field or a method by name on a class or its superclasses (made
 * accessible), and invoke a method on a target.
 */
package xyz.be.customer.utils.typekit

import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectionUtils {

    /** The first field named [name] up the class chain; NoSuchFieldException when none. */
    @JvmStatic
    fun findField(type: Class<*>, name: String): Field {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredFields.firstOrNull { it.name == name }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        throw NoSuchFieldException(name)
    }

    /** The first method named [name] up the class chain, whatever its parameters. */
    @JvmStatic
    fun findMethod(type: Class<*>, name: String): Method {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredMethods.firstOrNull { it.name == name }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        throw NoSuchMethodException(name)
    }

    @JvmStatic
    fun invokeMethod(target: Any?, method: Method, vararg args: Any?): Any? = method.invoke(target, *args)
}
