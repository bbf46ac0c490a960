/*
 * Holds one file's whole text in content: load replaces it with the file text, or with an empty
 * string when ContentHelper fails to read, and save writes content back unchanged.
 */
package xyz.be.common.storage

import xyz.be.utils.Logger

abstract class TextDataStore(
    private val filePath: String,
    private val fileManager: FileManager,
) {

    private val contentHelper = ContentHelper(
        filePath = filePath,
        fileManager = fileManager,
    )

    var content: String = ""

    open fun load() {
        try {
            content = contentHelper.readContent()
        } catch (ex: Exception) {
            Logger.log("JsonContentStore", "Failed to read $filePath")
        }
    }

    open fun save() {
        contentHelper.writeContent(content)
    }
}
