/*
 * Passes its file path and FileManager to TextDataStore; the empty body adds no behaviour.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.TextDataStore

class UserRegionDataStore(filePath: String, fileManager: FileManager) : TextDataStore(filePath, fileManager) {

}
