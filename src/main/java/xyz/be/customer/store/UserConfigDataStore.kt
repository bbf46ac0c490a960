/*
 * Binds a file path and FileManager to TextDataStore, adding no behaviour of its own.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.TextDataStore

class UserConfigDataStore(filePath: String, fileManager: FileManager) : TextDataStore(filePath, fileManager)
