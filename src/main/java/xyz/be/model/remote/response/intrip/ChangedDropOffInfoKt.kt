/*
 * Maps the network ChangedDropOffInfo to ChangedDropOffInfoV2, passing address, cost and name
 * positionally.
 */
package xyz.be.model.remote.response.intrip

import xyz.be.model.ChangedDropOffInfoV2

fun ChangedDropOffInfo.asExternalModel() = ChangedDropOffInfoV2(
    changedDropOffAddress,
    changedDropOffCost,
    changedDropOffName
)
