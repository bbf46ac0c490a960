/*
 * Resolves file names to File objects and creates directories on request for ContentHelper.
 */
package xyz.be.common.storage

import java.io.File

interface FileManager {

    fun getFile(fileName: String): File

    fun ensureDirectory(path: String)
}
