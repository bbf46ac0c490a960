/*
 * Reads and writes the whole text of one file, resolved through the FileManager from the path
 * given at construction, using the platform default charset. Both methods catch every exception
 * and print its stack trace, so a missing or unreadable file reads as an empty string and a failed
 * write returns normally.
 */
package xyz.be.common.storage

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class ContentHelper(
    private val filePath: String,
    private val fileManager: FileManager,
) {

    fun readContent(): String {
        return try {
            val file = fileManager.getFile(filePath)
            val fis = FileInputStream(file)
            val isr = InputStreamReader(fis)
            val text = isr.use { it.readText() }
            isr.close()
            fis.close()
            text
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    fun writeContent(content: String) {
        try {
            val file = fileManager.getFile(filePath)
            // Creates the parent directory first so a write to a new nested path can open its
            // stream; a path with no parent skips this step.
            file.parent?.let { fileManager.ensureDirectory(it) }
            val fos = FileOutputStream(file)
            val osw = OutputStreamWriter(fos)
            fos.use {
                osw.write(content)
                osw.close()
            }
            fos.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
