package unnamed

import com.squareup.moshi.Moshi

import java.util.HashMap

import org.json.JSONObject

/**
 * Builds a fresh Moshi on each call and parses JSON text into an instance of cls. It returns null
 * for null input or when parsing fails; a failure is only printed.
 */
fun fromJsonString(data: String?, cls: Class<*>): Any? {
    val moshi = Moshi.Builder().build()

    var result: Any? = null
    try {
        result = data?.let {
            moshi
                .adapter(cls).fromJson(it)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

fun fromJsonMap(data: HashMap<*, *>?, cls: Class<*>): Any? {
    val moshi = Moshi.Builder().build()

    var result: Any? = null
    if (data != null) {
        val map = data.toMap()
        try {
            // The map is first written out as JSON text through JSONObject, because the adapter
            // parses strings.
            result = moshi
                    .adapter(cls).fromJson(JSONObject(map).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}
