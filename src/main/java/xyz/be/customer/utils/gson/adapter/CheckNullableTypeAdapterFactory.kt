/*
 * Wraps Gson's reading of Kotlin classes so that a non-null property left null after parsing is
 * repaired. For a class carrying kotlin.Metadata, create returns an adapter that reads through the
 * next adapter in Gson's chain. Off the main thread, it then rebuilds an object that has a null
 * non-nullable property through a public constructor, so parameter defaults fill the gaps. Writing
 * goes straight to the delegate. Any other type gets null.
 */
package xyz.be.customer.utils.gson.adapter

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KParameter
import kotlin.reflect.KVisibility
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

class CheckNullableTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, so the wrapper never calls itself.
        val adapter = gson.getDelegateAdapter(this, type) as TypeAdapter<Any?>?
        // Only Kotlin classes carry the kotlin.Metadata annotation
        type.rawType.declaredAnnotations
            .forEach { annotation ->
                when (annotation.annotationClass.qualifiedName) {
                    "kotlin.Metadata" -> {
                        return object : TypeAdapter<Any?>() {
                            override fun read(input: JsonReader): Any? {
                                val obj = adapter!!.read(input)
                                // Off the main thread, an object whose non-null property came back null is
                                // rebuilt through its public constructor so that default values apply
                                if (null != obj && Looper.myLooper() != Looper.getMainLooper()) try {
                                    val kotlinClazz = Reflection.createKotlinClass(type.rawType)
                                    kotlinClazz.declaredMemberProperties.forEach { property ->
                                        property.isAccessible = true
                                        // Checking stops at the first non-nullable property whose
                                        // getter returns null. The return statements below exit
                                        // read itself, because forEach is inline.
                                        if (!property.returnType.isMarkedNullable && property.getter.call(
                                                obj
                                            ) == null
                                        ) {
                                            // The constructor must take exactly one parameter per
                                            // declared member property and be public. Otherwise
                                            // the object is returned as read.
                                            val ctors = obj.javaClass.kotlin.constructors.filter {
                                                it.parameters.size == obj.javaClass.kotlin.declaredMemberProperties.size
                                            }
                                            val primaryCtor = ctors.firstOrNull {
                                                it.visibility == KVisibility.PUBLIC
                                            } ?: return obj

                                            val nameToParam = primaryCtor.parameters
                                                .associateBy(KParameter::name)

                                            val args = obj.javaClass.kotlin
                                                .declaredMemberProperties.mapNotNull {
                                                    val param = nameToParam[it.name] ?: return@mapNotNull null
                                                    it.isAccessible = true
                                                    val value = it.getter.call(obj)
                                                    // A null value for an optional parameter is left out
                                                    // so its default applies. Required parameters are
                                                    // passed even when null. For data class A(val name:
                                                    // String = "x", val n: Int) read from {"n":1}, name
                                                    // is omitted and n is 1, giving A("x", 1).
                                                    if (!param.isOptional || value != null) param to value else null
                                                }.toMap()

                                            return primaryCtor.callBy(args)
                                        }
                                    }
                                } catch (e: Error) {
                                    // Reflection or constructor failures of either kind are
                                    // printed, and the object is returned as read.
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                return obj
                            }

                            override fun write(out: JsonWriter, value: Any?) {
                                adapter!!.write(out, value)
                            }
                        } as TypeAdapter<T>
                    }
                }
            }
        // Returning null lets Gson fall back to its remaining factories for types that are not
        // Kotlin classes.
        return null
    }
}
