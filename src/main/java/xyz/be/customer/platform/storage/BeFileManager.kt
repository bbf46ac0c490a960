/*
 * Keeps app files in a beFiles folder under the app's private files directory, and creates that
 * folder when the manager is built so files from getFile have an existing parent.
 */
package xyz.be.customer.platform.storage

import android.content.Context
import java.io.File
import xyz.be.common.storage.FileManager

public class BeFileManager(appContext: Context) : FileManager {

  private val basePath: String = "${appContext.filesDir.absolutePath}/beFiles/"

  init {
    ensureDirectory(basePath)
  }

  override fun getFile(fileName: String): File {
    return File("$basePath$fileName")
  }

  override fun ensureDirectory(path: String) {
    val file =
      File(path).apply {
        if (!exists()) {
          mkdirs()
        }
      }
  }
}
