/*
 * Exposes two string settings, the home and profile backgrounds, each read and written under its
 * own key through the inherited JsonDataStore getString and put.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore

class BackgroundStore(filePath: String, fileManager: FileManager) :
    JsonDataStore(
        filePath = filePath,
        fileManager = fileManager
    ) {


    var homeBackground: String
        get() = "homeBackground".getString()
        set(value) = "homeBackground".put(value)

    var profileBackground: String
        get() = "profileBackground".getString()
        set(value) = "profileBackground".put(value)

}
