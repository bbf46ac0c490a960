/*
 * Holds one JSON object in memory, which subclasses read and write through protected String-key
 * extensions, and stores it in a single file through ContentHelper. load replaces the whole object
 * with the parsed file text and save writes the object back, so puts are kept only in memory until
 * save runs, and reads before load see an empty object.
 */
package xyz.be.common.storage

import org.json.JSONObject
import xyz.be.utils.Logger
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getListOrNull

abstract class JsonDataStore(
    private val filePath: String,
    private val fileManager: FileManager,
) {

    private val contentHelper = ContentHelper(
        filePath = filePath,
        fileManager = fileManager,
    )
    /**
     * Starts empty; a missing file makes readContent return an empty string, which JSONObject
     * rejects, so load logs the error and keeps the previous data.
     */
    private var data: JSONObject = JSONObject()

    protected fun String.getBooleanValue(): Boolean = data.optBoolean(this, false)

    protected fun String.getList(transformer: ((item: JSONObject) -> Any?)?): List<*> {
        val list = if (transformer != null) {
            data.getListMappedOrNull(this, transformer)
        } else {
            data.getListOrNull(this)
        }

        return list ?: emptyList<Any>()
    }

    protected fun String.getLong(): Long = data.optLong(this, 0)

    /**
     * A missing key, or one holding a non-object value, still hands an empty JSONObject to the
     * transformer.
     */
    protected fun String.getObject(transformer: (JSONObject) -> Any): Any = transformer(
        data.optJSONObject(this) ?: JSONObject()
    )

    protected fun String.getString(): String = data.optString(this)

    open fun load() {
        try {
            data = JSONObject(contentHelper.readContent())
        } catch (ex: Exception) {
            Logger.error("JsonContentStore", "Failed to read File<$filePath>:", ex)
        }
    }

    open fun save() {
        contentHelper.writeContent(data.toString())
    }

    protected fun String.put(value: Any) {
        data.put(this, value)
    }

    protected fun String.putComputed(solver: () -> Any) {
        data.put(this, solver())
    }
}
