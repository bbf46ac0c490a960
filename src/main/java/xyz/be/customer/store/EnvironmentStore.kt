/*
 * Stores deviceAdsId and deviceUniqueId as strings under the snake_case keys device_ads_id and
 * device_unique_id, through the inherited JsonDataStore accessors.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore

class EnvironmentStore(filePath: String,
                       fileManager: FileManager
) :
    JsonDataStore(
        filePath = filePath,
        fileManager = fileManager
    ) {

    var deviceAdsId: String
        get() = "device_ads_id".getString()
        set(value) = "device_ads_id".put(value)

    var deviceUniqueId: String
        get() = "device_unique_id".getString()
        set(value) = "device_unique_id".put(value)
}
