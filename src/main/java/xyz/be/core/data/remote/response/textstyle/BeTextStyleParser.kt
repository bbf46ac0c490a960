/*
 * Parses a JSON array string into BeTextStyle objects, returning an empty list instead of failing.
 */
package xyz.be.core.data.remote.response.textstyle

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import xyz.be.model.remote.response.BeTextStyle

fun parseTextStyles(value: String): List<BeTextStyle> {
    return try {
        val listType = Types.newParameterizedType(List::class.java, BeTextStyle::class.java)
        val moshi = Moshi.Builder()
            .build()
        val adapter = moshi.adapter<List<BeTextStyle>>(listType)
        // A JSON null also becomes an empty list.
        adapter.fromJson(value) ?: emptyList()
    } catch (e: Exception) {
        ArrayList()
    }
}
