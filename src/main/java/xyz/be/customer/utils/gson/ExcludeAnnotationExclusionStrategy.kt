/*
 * A Gson exclusion strategy that skips any field carrying the Exclude annotation and never skips a
 * whole class.
 */
package xyz.be.customer.utils.gson

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import xyz.be.customer.utils.gson.anotation.Exclude

class ExcludeAnnotationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>?) = false
    override fun shouldSkipField(f: FieldAttributes) =
        f.getAnnotation(Exclude::class.java) != null
}
