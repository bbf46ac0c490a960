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
        get() = getString("device_ads_id")
        set(value) = put("device_ads_id", value)

    var deviceUniqueId: String
        get() = getString("device_unique_id")
        set(value) = put("device_unique_id", value)
}
