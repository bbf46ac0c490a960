/*
 * Reads and writes a string value under a caller-supplied key, passing both straight to the
 * inherited JsonDataStore getString and put.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore

class BiometricDataStore(filePath: String, fileManager: FileManager)
    : JsonDataStore(filePath = filePath, fileManager = fileManager) {

    fun getBiometricValue(keyHex: String): String = keyHex.getString()

    fun saveBiometricValue(keyHex: String, pinHex: String) = keyHex.put(pinHex)

}
